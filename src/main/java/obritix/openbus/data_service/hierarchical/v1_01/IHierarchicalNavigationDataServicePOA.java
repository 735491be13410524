/*
 * Server-side skeleton for hierarchical navigation. The ORB passes each request's operation name
 * and argument stream to _invoke, which looks the name up in a class-wide table. If the operation
 * takes a key, that key is read; then the abstract method a subclass implements is called, and the
 * description or sequence it returns is written into the reply. Declared user exceptions are
 * caught and written to an exception reply instead, while other exceptions leave _invoke for the
 * ORB to handle.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Concrete servants extend this class and implement getRoots, getChildren and getParent.
 */
public abstract class IHierarchicalNavigationDataServicePOA extends Servant
        implements InvokeHandler, IHierarchicalNavigationDataServiceOperations {

    /**
     * The indices must match the case labels below. They do not follow the order of the operations
     * interface: getParent is 0 here, although it is declared last there.
     */
    private static final Hashtable m_opsHash = new Hashtable();
    static {
        m_opsHash.put("getParent", new Integer(0));
        m_opsHash.put("getRoots", new Integer(1));
        m_opsHash.put("getChildren", new Integer(2));
    }

    /**
     * Single repository id for this interface.
     */
    private String[] ids = {
            "IDL:obritix/openbus/data_service/hierarchical/v1_01/IHierarchicalNavigationDataService:1.0" };

    public IHierarchicalNavigationDataService _this() {
        return IHierarchicalNavigationDataServiceHelper.narrow(_this_object());
    }

    public IHierarchicalNavigationDataService _this(ORB orb) {
        return IHierarchicalNavigationDataServiceHelper.narrow(_this_object(orb));
    }

    /**
     * Returns the reply stream the ORB sends back. An unknown name raises BAD_OPERATION before any
     * input is read.
     */
    public OutputStream _invoke(String method, InputStream _input,
            ResponseHandler handler) throws SystemException {
        OutputStream _out = null;
        // quick lookup of operation
        Integer opsIndex = (Integer) m_opsHash.get(method);
        if (null == opsIndex)
            throw new BAD_OPERATION(method + " not found");

        switch (opsIndex.intValue()) {
        case 0: // getParent
        {
            try {
                // getParent reads one key and answers with a single description.
                byte[] _arg0 = obritix.openbus.data_service.core.v1_01.OctetSeqHelper
                        .read(_input);
                // The reply is created before the call; if the call throws a declared exception, a
                // catch replaces it with an exception reply.
                _out = handler.createReply();
                obritix.openbus.data_service.core.v1_01.DataDescriptionHelper
                        .write(_out, getParent(_arg0));
            } catch (obritix.openbus.data_service.core.v1_01.ServiceFailure _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.write(
                        _out, _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataNotFound _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.write(
                        _out, _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataAccessDenied _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper
                        .write(_out, _ex);
            } catch (obritix.openbus.data_service.core.v1_01.InvalidDataKey _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.write(
                        _out, _ex);
            }
            break;
        }

        case 1: // getRoots
        {
            try {
                // getRoots has no arguments, so nothing is read from _input before the reply is
                // created.
                _out = handler.createReply();
                obritix.openbus.data_service.core.v1_01.DataDescriptionSeqHelper
                        .write(_out, getRoots());
            } catch (obritix.openbus.data_service.core.v1_01.ServiceFailure _ex) {
                // getRoots declares only ServiceFailure and DataAccessDenied, so only these two
                // are caught.
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.write(
                        _out, _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataAccessDenied _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper
                        .write(_out, _ex);
            }
            break;
        }

        case 2: // getChildren
        {
            try {
                byte[] _arg0 = obritix.openbus.data_service.core.v1_01.OctetSeqHelper
                        .read(_input);
                _out = handler.createReply();
                // The sequence helper writes a length followed by each description, so an empty
                // array goes out as a zero-length sequence.
                obritix.openbus.data_service.core.v1_01.DataDescriptionSeqHelper
                        .write(_out, getChildren(_arg0));
            } catch (obritix.openbus.data_service.core.v1_01.ServiceFailure _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.write(
                        _out, _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataNotFound _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.write(
                        _out, _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataAccessDenied _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper
                        .write(_out, _ex);
            } catch (obritix.openbus.data_service.core.v1_01.InvalidDataKey _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.write(
                        _out, _ex);
            }
            break;
        }

        } // end of switch

        // Reached only after a case has assigned either a reply or an exception reply.
        return _out;
    } // _invoke

    /**
     * Both arguments are ignored, and the same one-element id array is returned for every object.
     */
    public String[] _all_interfaces(POA poa, byte[] obj_id) {
        return ids;
    } // _all_interfaces

} // class IHierarchicalNavigationDataServicePOA

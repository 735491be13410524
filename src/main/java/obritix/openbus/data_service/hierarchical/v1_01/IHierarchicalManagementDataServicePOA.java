/*
 * Server-side skeleton for the hierarchical management interface. The ORB hands each incoming
 * request to _invoke with the operation name and an argument stream. The name is mapped through a
 * class-wide table to a case index, and that case reads the arguments in call order, calls the
 * abstract operation a subclass supplies, and writes either the result or a declared user
 * exception into the reply. The table is filled once when the class loads and is only read after
 * that. _this turns the servant into a typed reference, and _all_interfaces reports the one
 * repository id the servant supports.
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
 * Concrete servants must implement the five operations from the operations interface; the Tie
 * class below does this by forwarding each call to a delegate.
 */
public abstract class IHierarchicalManagementDataServicePOA extends
        Servant implements InvokeHandler,
        IHierarchicalManagementDataServiceOperations {

    /**
     * Maps each operation name to the case label used in _invoke's switch, so adding an operation
     * needs both an entry here and a matching case. Lookup is case-sensitive: "DeleteData" finds
     * no entry and gets BAD_OPERATION.
     */
    private static final Hashtable m_opsHash = new Hashtable();
    static {
        m_opsHash.put("deleteData", new Integer(0));
        m_opsHash.put("copyData", new Integer(1));
        m_opsHash.put("createData", new Integer(2));
        m_opsHash.put("updateData", new Integer(3));
        m_opsHash.put("moveData", new Integer(4));
    }

    /**
     * Only this one repository id is listed, so the servant reports exactly one interface to the
     * POA.
     */
    private String[] ids = {
            "IDL:obritix/openbus/data_service/hierarchical/v1_01/IHierarchicalManagementDataService:1.0" };

    /**
     * The no-argument form relies on the servant already being associated with an ORB, as it is
     * while serving a request; the overload below supplies the ORB explicitly.
     */
    public IHierarchicalManagementDataService _this() {
        return IHierarchicalManagementDataServiceHelper.narrow(_this_object());
    }

    /**
     * Supplying the ORB lets the servant be connected, and activated implicitly if the POA policy
     * allows it, before the reference is narrowed.
     */
    public IHierarchicalManagementDataService _this(ORB orb) {
        return IHierarchicalManagementDataServiceHelper.narrow(_this_object(orb));
    }

    /**
     * The ORB calls this once per request and sends back the returned stream as the reply.
     * Declared user exceptions become exception replies, while runtime or system exceptions from
     * an operation or from unmarshaling propagate out to the ORB.
     */
    public OutputStream _invoke(String method, InputStream _input,
            ResponseHandler handler) throws SystemException {
        OutputStream _out = null;
        // quick lookup of operation
        Integer opsIndex = (Integer) m_opsHash.get(method);
        // An unknown name fails before any argument is read; for example "removeData" has no table
        // entry, so the client receives BAD_OPERATION.
        if (null == opsIndex)
            throw new BAD_OPERATION(method + " not found");

        // Each case must read its arguments in the order the client wrote them. For example,
        // copyData reads the first key and then the second, and swapping the two reads would
        // silently exchange the arguments.
        switch (opsIndex.intValue()) {
        case 0: // deleteData
        {
            try {
                byte[] _arg0 = obritix.openbus.data_service.core.v1_01.OctetSeqHelper.read(_input);
                // The normal reply is created before the operation runs. If the operation throws,
                // a catch below replaces it with an exception reply, so only one of the two
                // streams is returned.
                _out = handler.createReply();
                // deleteData returns nothing, so a successful call sends a reply with no result
                // written into it.
                deleteData(_arg0);
            } catch (obritix.openbus.data_service.core.v1_01.ServiceFailure _ex) {
                // Each declared exception is written with its own helper so the client can tell
                // which one was raised; the catch list has to match what the operation declares.
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.write(_out,
                        _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataNotFound _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.write(_out, _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataAccessDenied _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.write(_out,
                        _ex);
            } catch (UnsupportedOperation _ex) {
                _out = handler.createExceptionReply();
                UnsupportedOperationHelper.write(_out,
                        _ex);
            } catch (obritix.openbus.data_service.core.v1_01.InvalidDataKey _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.write(_out,
                        _ex);
            }
            break;
        }

        case 1: // copyData
        {
            try {
                // The two keys are read in call order, and the byte array that copyData returns
                // becomes the reply body.
                byte[] _arg0 = obritix.openbus.data_service.core.v1_01.OctetSeqHelper.read(_input);
                byte[] _arg1 = obritix.openbus.data_service.core.v1_01.OctetSeqHelper.read(_input);
                _out = handler.createReply();
                obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write(_out,
                        copyData(_arg0, _arg1));
            } catch (obritix.openbus.data_service.core.v1_01.ServiceFailure _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.write(_out,
                        _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataAlreadyExist _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataAlreadyExistHelper.write(_out,
                        _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataNotFound _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.write(_out, _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataAccessDenied _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.write(_out,
                        _ex);
            } catch (UnsupportedOperation _ex) {
                _out = handler.createExceptionReply();
                UnsupportedOperationHelper.write(_out,
                        _ex);
            } catch (obritix.openbus.data_service.core.v1_01.InvalidDataKey _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.write(_out,
                        _ex);
            }
            break;
        }

        case 2: // createData
        {
            try {
                // Unlike the other cases, createData reads a structured description first and then
                // one octet sequence.
                obritix.openbus.data_service.core.v1_01.DataDescription _arg0 = obritix.openbus.data_service.core.v1_01.DataDescriptionHelper.read(_input);
                byte[] _arg1 = obritix.openbus.data_service.core.v1_01.OctetSeqHelper.read(_input);
                _out = handler.createReply();
                obritix.openbus.data_service.core.v1_01.OctetSeqHelper.write(_out,
                        createData(_arg0, _arg1));
            } catch (obritix.openbus.data_service.hierarchical.v1_01.InvalidPrototype _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.hierarchical.v1_01.InvalidPrototypeHelper.write(_out,
                        _ex);
            } catch (obritix.openbus.data_service.core.v1_01.ServiceFailure _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.write(_out,
                        _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataAlreadyExist _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataAlreadyExistHelper.write(_out,
                        _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataNotFound _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.write(_out, _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataAccessDenied _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.write(_out,
                        _ex);
            } catch (UnsupportedOperation _ex) {
                _out = handler.createExceptionReply();
                UnsupportedOperationHelper.write(_out,
                        _ex);
            } catch (obritix.openbus.data_service.core.v1_01.InvalidDataKey _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.write(_out,
                        _ex);
            }
            break;
        }

        case 3: // updateData
        {
            try {
                // updateData takes two keys in call order and returns nothing.
                byte[] _arg0 = obritix.openbus.data_service.core.v1_01.OctetSeqHelper.read(_input);
                byte[] _arg1 = obritix.openbus.data_service.core.v1_01.OctetSeqHelper.read(_input);
                _out = handler.createReply();
                updateData(_arg0, _arg1);
            } catch (obritix.openbus.data_service.core.v1_01.ServiceFailure _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.write(_out,
                        _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataNotFound _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.write(_out, _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataAccessDenied _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.write(_out,
                        _ex);
            } catch (obritix.openbus.data_service.core.v1_01.AbsentViews _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.AbsentViewsHelper.write(_out, _ex);
            } catch (UnsupportedOperation _ex) {
                _out = handler.createExceptionReply();
                UnsupportedOperationHelper.write(_out,
                        _ex);
            } catch (obritix.openbus.data_service.core.v1_01.InvalidDataKey _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.write(_out,
                        _ex);
            }
            break;
        }

        case 4: // moveData
        {
            try {
                // moveData reads two keys in call order; it returns nothing, so success sends an
                // empty reply.
                byte[] _arg0 = obritix.openbus.data_service.core.v1_01.OctetSeqHelper.read(_input);
                byte[] _arg1 = obritix.openbus.data_service.core.v1_01.OctetSeqHelper.read(_input);
                _out = handler.createReply();
                moveData(_arg0, _arg1);
            } catch (obritix.openbus.data_service.core.v1_01.ServiceFailure _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.ServiceFailureHelper.write(_out,
                        _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataAlreadyExist _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataAlreadyExistHelper.write(_out,
                        _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataNotFound _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataNotFoundHelper.write(_out, _ex);
            } catch (obritix.openbus.data_service.core.v1_01.DataAccessDenied _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper.write(_out,
                        _ex);
            } catch (UnsupportedOperation _ex) {
                _out = handler.createExceptionReply();
                UnsupportedOperationHelper.write(_out,
                        _ex);
            } catch (obritix.openbus.data_service.core.v1_01.InvalidDataKey _ex) {
                _out = handler.createExceptionReply();
                obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper.write(_out,
                        _ex);
            }
            break;
        }

        } // end of switch

        // When this line is reached, _out has been set: every case assigns a reply or an exception
        // reply, and unknown names threw earlier.
        return _out;
    } // _invoke

    /**
     * Both arguments are ignored, so every object this servant serves reports the same id list.
     */
    public String[] _all_interfaces(POA poa, byte[] obj_id) {
        return ids;
    } // _all_interfaces

} // class IHierarchicalManagementDataServicePOA

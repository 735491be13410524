/*
 * Abstract server skeleton for the transfer service. The ORB calls _invoke with an operation name,
 * and the name is looked up in a static table to get a case number. The two octet-sequence
 * arguments are then read in declaration order, and the matching abstract operation is called; a
 * subclass or the tie supplies that operation. The outcome is marshalled as a normal reply or as
 * an exception reply, depending on which declared user exception the call raises. _all_interfaces
 * reports the single repository id this servant supports.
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

import obritix.openbus.data_service.core.v1_01.AbsentViews;
import obritix.openbus.data_service.core.v1_01.AbsentViewsHelper;
import obritix.openbus.data_service.core.v1_01.DataAccessDenied;
import obritix.openbus.data_service.core.v1_01.DataAccessDeniedHelper;
import obritix.openbus.data_service.core.v1_01.DataAlreadyExist;
import obritix.openbus.data_service.core.v1_01.DataAlreadyExistHelper;
import obritix.openbus.data_service.core.v1_01.DataNotFound;
import obritix.openbus.data_service.core.v1_01.DataNotFoundHelper;
import obritix.openbus.data_service.core.v1_01.InvalidDataKey;
import obritix.openbus.data_service.core.v1_01.InvalidDataKeyHelper;
import obritix.openbus.data_service.core.v1_01.OctetSeqHelper;
import obritix.openbus.data_service.core.v1_01.ServiceFailure;
import obritix.openbus.data_service.core.v1_01.ServiceFailureHelper;
import obritix.openbus.data_service.core.v1_01.UnavailableDataService;
import obritix.openbus.data_service.core.v1_01.UnavailableDataServiceHelper;


public abstract class IHierarchicalTransferDataServicePOA extends Servant
 implements InvokeHandler, IHierarchicalTransferDataServiceOperations
{


  /**
   * Static and shared by every servant instance. Each key is an IDL operation name, and its value
   * is the case label that _invoke switches on.
   */
  private static Hashtable _methods = new Hashtable ();
  static
  {
    // These numbers must stay in step with the case labels below; a mismatch would send a request
    // to the wrong operation.
    _methods.put ("copyDataFrom", new java.lang.Integer (0));
    _methods.put ("updateDataFrom", new java.lang.Integer (1));
  }

  /**
   * Same repository id as in the helper; _all_interfaces returns this array itself, not a copy.
   */
  private String[] ids = {"IDL:obritix/openbus/data_service/hierarchical/v1_01/IHierarchicalTransferDataService:1.0"};

  public IHierarchicalTransferDataService _this()
  {
    return IHierarchicalTransferDataServiceHelper.narrow(_this_object());
  }

  public IHierarchicalTransferDataService _this(ORB orb)
  {
    return IHierarchicalTransferDataServiceHelper.narrow(_this_object(orb));
  }

  /**
   * Returns the stream holding either the reply or the exception reply. Exceptions the operation
   * does not declare, including system exceptions, are not caught here and leave _invoke as they
   * are.
   */
  public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) throws SystemException
  {
    OutputStream _out = null;
    java.lang.Integer __method = (java.lang.Integer)_methods.get (method);
    // A name missing from the table, for example a misspelt "copyData", fails at once as a system
    // exception and nothing from the input is read.
    if (__method == null) 
      throw new BAD_OPERATION(method + " not found");

    switch (__method.intValue ())
    {

       case 0:
       {
         try {
           // The source key is read first and the parent key second, matching the argument order
           // of copyDataFrom; swapping the reads would swap the keys.
           byte fSourceKey[] = OctetSeqHelper.read (_input);
           byte fParentKey[] = OctetSeqHelper.read (_input);
           // The normal reply is created before the call. If the call throws, _out is replaced by
           // an exception reply, so only that one is returned.
           _out = handler.createReply();
           byte __result[] = null;
           __result = this.copyDataFrom (fSourceKey, fParentKey);
           OctetSeqHelper.write (_out, __result);
         } catch (UnavailableDataService ex) {
           _out = handler.createExceptionReply ();
           UnavailableDataServiceHelper.write (_out, ex);
         } catch (ServiceFailure ex) {
           _out = handler.createExceptionReply ();
           ServiceFailureHelper.write (_out, ex);
         } catch (DataAlreadyExist ex) {
           _out = handler.createExceptionReply ();
           DataAlreadyExistHelper.write (_out, ex);
         } catch (DataNotFound ex) {
           _out = handler.createExceptionReply ();
           DataNotFoundHelper.write (_out, ex);
         } catch (DataAccessDenied ex) {
           _out = handler.createExceptionReply ();
           DataAccessDeniedHelper.write (_out, ex);
         } catch (AbsentViews ex) {
           _out = handler.createExceptionReply ();
           AbsentViewsHelper.write (_out, ex);
         } catch (UnsupportedOperation ex) {
           _out = handler.createExceptionReply ();
           UnsupportedOperationHelper.write (_out, ex);
         } catch (InvalidDataKey ex) {
           _out = handler.createExceptionReply ();
           InvalidDataKeyHelper.write (_out, ex);
         }
         break;
       }
  
       case 1:
       {
         try {
           // The target key is read before the source key, following the parameter order of
           // updateDataFrom.
           byte fKey[] = OctetSeqHelper.read (_input);
           byte fSourceKey[] = OctetSeqHelper.read (_input);
           _out = handler.createReply();
           // Nothing is written for a void operation, so a successful call returns a reply with an
           // empty body.
           this.updateDataFrom (fKey, fSourceKey);
         } catch (UnavailableDataService ex) {
           _out = handler.createExceptionReply ();
           UnavailableDataServiceHelper.write (_out, ex);
         } catch (ServiceFailure ex) {
           _out = handler.createExceptionReply ();
           ServiceFailureHelper.write (_out, ex);
         } catch (DataNotFound ex) {
           _out = handler.createExceptionReply ();
           DataNotFoundHelper.write (_out, ex);
         } catch (DataAccessDenied ex) {
           _out = handler.createExceptionReply ();
           DataAccessDeniedHelper.write (_out, ex);
         } catch (AbsentViews ex) {
           _out = handler.createExceptionReply ();
           AbsentViewsHelper.write (_out, ex);
         } catch (InvalidDataKey ex) {
           _out = handler.createExceptionReply ();
           InvalidDataKeyHelper.write (_out, ex);
         }
         break;
       }

       // Only 0 and 1 are stored in the table, so this branch is reached only if the table and the
       // cases disagree; _out would then still be null.
       default:
         break;
    }

    return _out;
  }

  public String[] _all_interfaces (POA poa, byte[] objectId)
  {
    return ids;
  }

}

/*
 * Abstract CORBA valuetype for a node in a data hierarchy, adding a parent key and a container
 * flag to the state inherited from ValueTypeDataView.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

import obritix.openbus.data_service.core.v1_01.OctetSeqHelper;
import obritix.openbus.data_service.core.v1_01.ValueTypeDataView;

/**
 * Vista de um nó de dados hierárquico.
 *         
**/
public abstract class HierarchicalNodeDataView extends ValueTypeDataView implements StreamableValue
{
  
  /**
   * Holds only this type's repository id, so a receiver that does not know the type is offered no
   * base type to truncate to.
   */
  private String[] _truncatable_ids = {
    "IDL:obritix/openbus/data_service/hierarchical/v1_01/HierarchicalNodeDataView:1.0"
  };
  
  public byte[] fParentKey;
  
  public boolean fIsContainer;
  
  public void _write (OutputStream o)
  {
    // The superclass state goes first, then the parent key, then the flag; _read reads in that
    // same order, and the two must change together or every later field is misread.
    super._write(o);
    OctetSeqHelper.write(o,fParentKey);
    o.write_boolean(fIsContainer);
  }
  
  public void _read (InputStream i)
  {
    super._read(i);
    fParentKey=OctetSeqHelper.read(i);
    fIsContainer=i.read_boolean();
  }
  
  public TypeCode _type ()
  {
    return HierarchicalNodeDataViewHelper.type();
  }
  
  public String[] _truncatable_ids() {
    return _truncatable_ids;
  }
}

package obritix.openbus.data_service.core.v1_01;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Describes one data: its key, its name, its default view, the names of its other views and its
 * metadata. fName starts as an empty string rather than null, because an IDL string cannot be null
 * on the wire.
 */
public final class DataDescription
  implements IDLEntity
{
  public byte[] fKey;
  public String fName = "";
  public DefaultView fDefaultView;
  public String[] fOthersViews;
  public Metadata[] fMetadata;
  
  public DataDescription() {}
  
  public DataDescription(byte[] _fKey, String _fName, DefaultView _fDefaultView, String[] _fOthersViews, Metadata[] _fMetadata)
  {
    fKey = _fKey;
    fName = _fName;
    fDefaultView = _fDefaultView;
    fOthersViews = _fOthersViews;
    fMetadata = _fMetadata;
  }
}

/*
 * Lets an object that only implements ProjectReferencesDataViewOperations be activated as a
 * servant. The skeleton's dispatch lands in this class, which forwards each operation unchanged to
 * the stored delegate. An optional POA given at construction overrides the default POA. The
 * delegate can be replaced after construction and is used from the next call on.
 */
package obritix.openbus.data_service.project.v1_01;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

public class ProjectReferencesDataViewPOATie extends ProjectReferencesDataViewPOA
{
  private ProjectReferencesDataViewOperations _delegate;

  private POA _poa;
  public ProjectReferencesDataViewPOATie(ProjectReferencesDataViewOperations delegate)
  {
    _delegate = delegate;
  }
  public ProjectReferencesDataViewPOATie(ProjectReferencesDataViewOperations delegate, POA poa)
  {
    _delegate = delegate;
    _poa = poa;
  }
  public ProjectReferencesDataView _this()
  {
    return ProjectReferencesDataViewHelper.narrow(_this_object());
  }
  public ProjectReferencesDataView _this(ORB orb)
  {
    return ProjectReferencesDataViewHelper.narrow(_this_object(orb));
  }
  public ProjectReferencesDataViewOperations _delegate()
  {
    return _delegate;
  }
  public void _delegate(ProjectReferencesDataViewOperations delegate)
  {
    _delegate = delegate;
  }
  /**
   * Falls back to the Servant's default POA when the one-argument constructor was used.
   */
  public POA _default_POA()
  {
    if (_poa != null)
    {
      return _poa;
    }
    else
    {
      return super._default_POA();
    }
  }
  public String getInterfaceName()
  {
    return _delegate.getInterfaceName();
  } // getInterfaceName

  public byte[] getKey()
  {
    return _delegate.getKey();
  } // getKey

  public byte[][] getReferences()
  {
    return _delegate.getReferences();
  } // getReferences

} // class ProjectReferencesDataViewPOATie

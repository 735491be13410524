package obritix.openbus.data_service.hierarchical.v1_01;

/**
 * Static helpers for Any insertion, marshalling and narrowing of navigation service references.
 */
public final class IHierarchicalNavigationDataServiceHelper {
    public static void insert(org.omg.CORBA.Any a,
            IHierarchicalNavigationDataService that) {
        a.insert_Object(that);
    }

    public static IHierarchicalNavigationDataService extract(org.omg.CORBA.Any a) {
        return narrow(a.extract_Object());
    }

    /**
     * A new interface TypeCode is built on every call, using the ORB returned by ORB.init().
     */
    public static org.omg.CORBA.TypeCode type() {
        return org.omg.CORBA.ORB.init().create_interface_tc(id(),
                "IHierarchicalNavigationDataService");
    }

    public static String id() {
        return _id;
    }

    private final static String _id = "IDL:obritix/openbus/data_service/hierarchical/v1_01/IHierarchicalNavigationDataService:1.0";

    public static IHierarchicalNavigationDataService read(
            org.omg.CORBA.portable.InputStream istream) {
        // The stub class lets the ORB build a typed stub. The stub is then narrowed to the
        // interface.
        return narrow(istream.read_Object(_IHierarchicalNavigationDataServiceStub.class));
    }

    public static void write(
            org.omg.CORBA.portable.OutputStream ostream,
            IHierarchicalNavigationDataService value) {
        ostream.write_Object((org.omg.CORBA.Object) value);
    }

    public static IHierarchicalNavigationDataService narrow(
            org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    /**
     * Skips the _is_a check, so a reference of the wrong type is only detected when it is first
     * used.
     */
    public static IHierarchicalNavigationDataService unchecked_narrow(
            org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * Null maps to null, and an object that already implements the interface is returned as is.
     * Otherwise a new stub shares the delegate of obj. Unless unchecked, obj._is_a must confirm
     * the repository id first, or BAD_PARAM is thrown. That check may contact the remote object.
     */
    private static IHierarchicalNavigationDataService narrow(
            org.omg.CORBA.Object obj, boolean unchecked) {
        if (obj == null)
            return null;
        else if (obj instanceof IHierarchicalNavigationDataService)
            return (IHierarchicalNavigationDataService) obj;
        else if (!unchecked && !obj._is_a(id()))
            throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
        else {
            _IHierarchicalNavigationDataServiceStub stub = new _IHierarchicalNavigationDataServiceStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
            return stub;
        }
    }
} // class IHierarchicalNavigationDataServiceHelper

/*
 * Carries a navigation reference as an out or inout argument. The ORB reads into and writes from
 * the public value field through the helper's marshaling and type code.
 */
package obritix.openbus.data_service.hierarchical.v1_01;

final public class IHierarchicalNavigationDataServiceHolder implements
        org.omg.CORBA.portable.Streamable {
    public IHierarchicalNavigationDataService value;

    public IHierarchicalNavigationDataServiceHolder() {
    }

    public IHierarchicalNavigationDataServiceHolder(
            IHierarchicalNavigationDataService initial) {
        value = initial;
    }

    public org.omg.CORBA.TypeCode _type() {
        return IHierarchicalNavigationDataServiceHelper.type();
    }

    /**
     * Replaces value with the reference read from the stream, which may be a nil reference.
     */
    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = IHierarchicalNavigationDataServiceHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        IHierarchicalNavigationDataServiceHelper.write(ostream, value);
    }
} // class IHierarchicalNavigationDataServiceHolder

/*
 * Writes generated types to a CDR stream made by the client ORB and reads the bytes back field by
 * field with other Helpers. This pins the encoding that stubs and skeletons share: struct members
 * in TypeCode order, an alias that encodes like its target, and a user exception written as its
 * repository id followed by its members.
 */
package obritix.openbus.data_service.core.v1_01;

import static obritix.openbus.data_service.FakeDataService.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import obritix.openbus.data_service.OrbFixture;

/** Encoding rules the generated classes rest on, checked on the client ORB's own CDR streams. */
@ExtendWith(OrbFixture.class)
class WireRulesTest
{
  @Test
  void dataDescriptionFieldsGoOnTheWireInTypeCodeOrder() throws Exception
  {
    // The ORB's own CDR buffer is used, and create_input_stream reads the same bytes from the
    // start, so no remote call is needed.
    OutputStream out = OrbFixture.client().create_output_stream();
    DataDescription d = describe(DOCS, "docs", VIEWS);
    DataDescriptionHelper.write(out, d);
    InputStream in = out.create_input_stream();
    assertArrayEquals(DOCS, OctetSeqHelper.read(in));
    assertEquals("docs", in.read_string());
    // fDefaultView goes on the wire as its interface name string followed by the value, matching
    // the fInterfaceName and fValue fields read in IDataServiceTest.
    assertEquals(UnstructuredDataViewHelper.id(), in.read_string());
    assertArrayEquals(DOCS, DataViewHelper.read(in).getKey());
    assertArrayEquals(VIEWS, StringSeqHelper.read(in));
    // fMetadata comes last, as an empty sequence whose length reads as zero.
    assertEquals(0, MetadataSeqHelper.read(in).length);

    // The TypeCode must name the members in the order the bytes were just read, so reordering
    // either the struct or its TypeCode fails here.
    TypeCode tc = DataDescriptionHelper.type();
    String[] names = new String[tc.member_count()];
    for (int i = 0; i < names.length; i++)
      names[i] = tc.member_name(i);
    assertArrayEquals(new String[] {"fKey", "fName", "fDefaultView", "fOthersViews", "fMetadata"}, names);
    // fKey is typed with the DataKey alias rather than a bare octet sequence, so its member type
    // carries the alias's id.
    assertEquals(DataKeyHelper.id(), tc.member_type(0).id());
  }

  @Test
  void hierarchicalAliasesKeepTheCoreEncoding() throws Exception
  {
    Any any = OrbFixture.client().create_any();
    obritix.openbus.data_service.hierarchical.v1_01.DataDescriptionHelper.insert(any, describe(NOTES, "notes.txt"));
    // The hierarchical DataDescription is an alias: its TypeCode is tk_alias, and its content type
    // is the core struct.
    assertEquals(TCKind.tk_alias, any.type().kind());
    assertEquals(DataDescriptionHelper.id(), any.type().content_type().id());
    // The core Helper extracts what the hierarchical Helper inserted, so the two names share one
    // encoding.
    DataDescription back = DataDescriptionHelper.extract(any);
    assertArrayEquals(NOTES, back.fKey);
    assertEquals("notes.txt", back.fName);
  }

  @Test
  void exceptionBodyIsItsIdThenItsKeys() throws Exception
  {
    // An empty key and a three-byte key check that each element keeps its own length.
    byte[][] keys = {{}, {1, 2, 3}};
    OutputStream out = OrbFixture.client().create_output_stream();
    DataNotFoundHelper.write(out, new DataNotFound(keys));
    InputStream in = out.create_input_stream();
    // The exception body starts with its repository id, ahead of fKeys.
    assertEquals(DataNotFoundHelper.id(), in.read_string());
    assertArrayEquals(keys, DataKeySeqHelper.read(in));

    // Reading the same bytes as DataAccessDenied fails with MARSHAL, because the id at the start
    // of the body belongs to DataNotFound.
    assertThrows(MARSHAL.class, () -> DataAccessDeniedHelper.read(out.create_input_stream()));
  }
}

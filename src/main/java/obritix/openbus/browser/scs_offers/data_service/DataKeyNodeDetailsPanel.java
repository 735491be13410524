/*
 * Builds a read-only panel for one DataKey node from its DataDescription: name, key as text and as
 * hex, default view interface, other views and metadata. anyToString turns each metadata value, a
 * CORBA Any, into text for the basic types and falls back to the type id. Null fields show as
 * empty instead of failing.
 */
package obritix.openbus.browser.scs_offers.data_service;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;

import obritix.openbus.data_service.core.v1_01.DataDescription;
import obritix.openbus.data_service.core.v1_01.Metadata;

/**
 * Painel de detalhes de um DataKey: nome, chave, vistas e metadados do seu
 * DataDescription.
 */
@SuppressWarnings("serial")
final class DataKeyNodeDetailsPanel extends JPanel {

  /**
   * @param node o nó do DataKey
   */
  DataKeyNodeDetailsPanel(DataKeyNodeBean node) {
    DataDescription d = node.getDataDescription();
    // Eight rows; only the other-views list and the metadata table grow.
    setLayout(new MigLayout("", "[][grow, fill]",
      "[][][][][][grow, fill][][grow, fill]"));

    add(new JLabel("Nome:"), "cell 0 0");
    add(readOnly(d.fName), "cell 1 0");
    add(new JLabel("Chave (texto):"), "cell 0 1");
    add(readOnly(keyAsText(d.fKey)), "cell 1 1");
    add(new JLabel("Chave (hex):"), "cell 0 2");
    add(readOnly(keyAsHex(d.fKey)), "cell 1 2");
    add(new JLabel("Vista padrão:"), "cell 0 3");
    add(readOnly(d.fDefaultView != null ? d.fDefaultView.fInterfaceName : ""),
      "cell 1 3");

    add(new JLabel("Outras vistas:"), "cell 0 4 2 1");
    JList<String> lstViews = new JList<String>(d.fOthersViews != null
      ? d.fOthersViews : new String[0]);
    lstViews.setVisibleRowCount(3);
    add(new JScrollPane(lstViews), "cell 0 5 2 1, grow");

    add(new JLabel("Metadados:"), "cell 0 6 2 1");
    DefaultTableModel model = new DefaultTableModel(new Object[] { "Nome",
        "Valor" }, 0) {
      @Override
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    if (d.fMetadata != null) {
      for (Metadata m : d.fMetadata) {
        model.addRow(new Object[] { m.fName, anyToString(m.fValue) });
      }
    }
    add(new JScrollPane(new JTable(model)), "cell 0 7 2 1, grow");
  }

  private static JTextField readOnly(String text) {
    JTextField res = new JTextField(text != null ? text : "");
    res.setEditable(false);
    // Puts the caret at the start so a long value is shown from its beginning.
    res.setCaretPosition(0);
    return res;
  }

  /**
   * A chave como texto UTF-8, ou vazio se ela não for um texto.
   */
  private static String keyAsText(byte[] key) {
    if (key == null) {
      return "";
    }
    try {
      // A fresh decoder reports malformed input by throwing instead of replacing it; for example,
      // the bytes 61 62 give "ab", while a lone ff goes to the catch and gives "".
      String res = StandardCharsets.UTF_8.newDecoder()
        .decode(ByteBuffer.wrap(key)).toString();
      for (char c : res.toCharArray()) {
        // Any control character, such as a zero byte or a newline, makes the key count as binary,
        // so no text is shown.
        if (Character.isISOControl(c)) {
          return "";
        }
      }
      return res;
    }
    catch (CharacterCodingException e) {
      return "";
    }
  }

  private static String keyAsHex(byte[] key) {
    StringBuilder res = new StringBuilder();
    if (key != null) {
      for (byte b : key) {
        // The mask gives 0 to 255, so each byte becomes two hex digits: the bytes {0a, ff} give
        // "0aff", and a null key gives "".
        res.append(String.format("%02x", b & 0xff));
      }
    }
    return res.toString();
  }

  /**
   * Valor de um metadado (Any) como texto, para os tipos básicos.
   */
  private static String anyToString(Any any) {
    if (any == null) {
      return "";
    }
    try {
      TypeCode type = any.type();
      // Unwraps typedefs so that an alias of string, for example, is read as a string.
      while (type.kind() == TCKind.tk_alias) {
        type = type.content_type();
      }
      InputStream in = any.create_input_stream();
      switch (type.kind().value()) {
        case TCKind._tk_null:
        case TCKind._tk_void:
          return "";
        case TCKind._tk_string:
          return in.read_string();
        case TCKind._tk_wstring:
          return in.read_wstring();
        case TCKind._tk_boolean:
          return String.valueOf(in.read_boolean());
        case TCKind._tk_char:
          return String.valueOf(in.read_char());
        case TCKind._tk_wchar:
          return String.valueOf(in.read_wchar());
        case TCKind._tk_octet:
          // Unsigned kinds are widened with a mask: an octet or ushort read as -1 shows as 255 or
          // 65535, a ulong as 4294967295, and a ulonglong as 18446744073709551615 through
          // toUnsignedString.
          return String.valueOf(in.read_octet() & 0xff);
        case TCKind._tk_short:
          return String.valueOf(in.read_short());
        case TCKind._tk_ushort:
          return String.valueOf(in.read_ushort() & 0xffff);
        case TCKind._tk_long:
          return String.valueOf(in.read_long());
        case TCKind._tk_ulong:
          return String.valueOf(in.read_ulong() & 0xffffffffL);
        case TCKind._tk_longlong:
          return String.valueOf(in.read_longlong());
        case TCKind._tk_ulonglong:
          return Long.toUnsignedString(in.read_ulonglong());
        case TCKind._tk_float:
          return String.valueOf(in.read_float());
        case TCKind._tk_double:
          return String.valueOf(in.read_double());
        default:
          // Other kinds, such as structs, show their repository id in angle brackets.
          return "<" + type.id() + ">";
      }
    }
    catch (Exception e) {
      // tipos sem id (ex.: sequências) ou valores ilegíveis
      return "<valor não textual>";
    }
  }
}

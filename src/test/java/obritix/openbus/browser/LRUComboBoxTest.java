/*
 * Checks LRUComboBox alone on the event thread: a repeated entry moves to the front instead of
 * being duplicated, entries past setMaxSize drop from the end, and the joined text reloads the
 * same list.
 */
package obritix.openbus.browser;

import static obritix.openbus.browser.BrowserFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LRUComboBoxTest {

  @Test
  void mostRecentFirstSizeLimitAndJoinedTextRoundTrip() throws Exception {
    onEdt(() -> {
      LRUComboBox lru = new LRUComboBox();
      lru.setMaxSize(3);
      for (String item : new String[] {"a@h:1", "b@h:2", "a@h:1"}) {
        lru.addLRUItem(item);
      }
      assertArrayEquals(new String[] {"a@h:1", "b@h:2"}, lru.getLRUList());
      // With size 3, adding c and d after [a, b] gives [d, c, a]; the path colons inside c must
      // not split it.
      lru.addLRUItem("c@h:3:/k:1/c.key");
      lru.addLRUItem("d@h:4");
      String[] expected = {"d@h:4", "c@h:3:/k:1/c.key", "a@h:1"};
      assertArrayEquals(expected, lru.getLRUList());

      LRUComboBox loaded = new LRUComboBox();
      loaded.loadLRUJoinedText(lru.getLRUJoinedText());
      assertArrayEquals(expected, loaded.getLRUList());
      loaded.loadLRUJoinedText("");
      assertEquals(0, loaded.getLRUList().length);
      assertEquals("", loaded.getLRUJoinedText());
      return null;
    });
  }
}

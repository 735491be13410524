/*
 * Exercises SingleServiceFinder against live demo components registered under one folder
 * criterion, over one pool logged in once for the whole class. Calls that can open a dialog run on
 * a separate thread through async. Meanwhile the test thread reads and answers the dialog, then
 * takes the result with a 5 second limit.
 */
package obritix.openbus.browser.scs_offers;

import static obritix.openbus.browser.BrowserFixture.*;
import static obritix.openbus.browser.scs_offers.PanelHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obritix.openbus.browser.LoggedInPool;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceOfferDesc;
import obritix.openbus.core.v2_0.services.offer_registry.ServiceProperty;
import stubs.demo.DemoComponent;

/** SingleServiceFinder's public calls. */
class SingleServiceFinderTest {
  private static LoggedInPool login;

  @BeforeAll
  static void open() throws Exception {
    login = LoggedInPool.open();
  }

  @AfterAll
  static void close() {
    login.close();
  }

  /**
   * A one-entry criterion, demo.folder set to the absolute path of the named folder, which is the
   * property the demo offers are searched by.
   */
  private static ServiceProperty[] folderIs(String name) throws Exception {
    return new ServiceProperty[] {new ServiceProperty("demo.folder", folder(name))};
  }

  /**
   * Offer id from the openbus.offer.id property; a null description or a missing property gives
   * null.
   */
  private static String id(ServiceOfferDesc desc) {
    for (ServiceProperty p : desc == null ? new ServiceProperty[0] : desc.properties) {
      if (p.name.equals("openbus.offer.id")) {
        return p.value;
      }
    }
    return null;
  }

  private static String id(DemoComponent demo) {
    return ServiceOfferRegistryObserversPool.getOfferID(demo.offers().get(0));
  }

  /** Runs the call in another thread, so the test can answer its dialogs. */
  private static <T> FutureTask<T> async(Callable<T> call) {
    // Running the call on its own thread leaves the test thread free to answer the dialog; get
    // then returns the call's result or rethrows its failure wrapped.
    FutureTask<T> res = new FutureTask<>(call);
    new Thread(res, "SingleServiceFinder").start();
    return res;
  }

  @Test
  void findsTheOfferWhoseComponentAnswersAndExplainsWhenNoneDoes() throws Exception {
    String f = unique("unica");
    // Two offers share the folder: the first component is killed, so only the second still
    // answers.
    DemoComponent dead = demo(f);
    dead.kill();
    DemoComponent live = demo(f);
    try {
      assertEquals(id(live), id(SingleServiceFinder.findFirstOffer(login.connection, folderIs(f))));
      assertEquals(id(live),
        id(SingleServiceFinder.findSingleOffer(login.connection, folderIs(f), false)));
      live.shutdown();

      FutureTask<ServiceOfferDesc> none = async(
        () -> SingleServiceFinder.findSingleOffer(login.connection, folderIs(f), true));
      String text = answerDialog(JOptionPane.OK_OPTION);
      assertTrue(text.startsWith("Erro: Serviço de ofertas da conexão identificou 1 oferta(s) "
        + "com o critério: \ndemo.folder=" + folder(f) + "\nPorém nenhuma delas é válida pelas "
        + "seguintes causas:\norg.omg.CORBA."), text);
      assertNull(none.get(5, TimeUnit.SECONDS));

      // With true and no offers at all, the call returns null on the test thread; with false the
      // same search opens the error dialog, so that call runs through async.
      assertNull(SingleServiceFinder.findSingleOffer(login.connection, folderIs(f + "-nada"),
        true));
      FutureTask<ServiceOfferDesc> nothing = async(
        () -> SingleServiceFinder.findSingleOffer(login.connection, folderIs(f + "-nada"), false));
      assertEquals("Erro: Serviço de ofertas da conexão não identificou nenhuma oferta com o "
        + "critério: \ndemo.folder=" + folder(f + "-nada"), answerDialog(JOptionPane.OK_OPTION));
      assertNull(nothing.get(5, TimeUnit.SECONDS));
    }
    finally {
      live.shutdown();
    }
  }

  @Test
  void asksTheUserToChooseAmongSeveralValidOffers() throws Exception {
    String f = unique("ambigua");
    DemoComponent a = demo(f), b = demo(f);
    try {
      FutureTask<ServiceOfferDesc> chosen = async(
        () -> SingleServiceFinder.findSingleOffer(login.connection, folderIs(f), false));
      // Picks the second choice; the first three lines come from the dialog title and its
      // multi-line message, and the last two are the two offers.
      String[] text = answerChoice(1).split("\n");
      assertEquals(List.of("Ambiguidade detectada: Serviço de ofertas da conexão identificou 2 "
        + "ofertas válidas com o critério: ", "demo.folder=" + folder(f),
        " Você deverá escolher uma."), List.of(text).subList(0, 3));
      assertEquals(5, text.length);
      for (String choice : List.of(text).subList(3, 5)) {
        assertTrue(choice.matches("Oferta  do host 127\\.0\\.0\\.1 feita ou renovada em "
          + "\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d por demo"), choice);
      }
      assertTrue(List.of(id(a), id(b)).contains(id(chosen.get(5, TimeUnit.SECONDS))));
    }
    finally {
      a.shutdown();
      b.shutdown();
    }
  }
}

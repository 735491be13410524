/*
 * STAND-IN for the service bus: a plain sign-in service (password, certificate and shared
 * authentication logins) for the stand-in bus.
 */
package stubs.bus;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import obritix.openbus.core.v2_0.services.ServiceFailure;
import obritix.openbus.core.v2_0.services.access_control.AccessControlPOA;
import obritix.openbus.core.v2_0.services.access_control.AccessDenied;
import obritix.openbus.core.v2_0.services.access_control.LoginInfo;
import obritix.openbus.core.v2_0.services.access_control.MissingCertificate;

/**
 * Controle de acesso: senhas de um arquivo de propriedades, certificados X.509 (PEM ou DER) em
 * {@code <pasta>/<entidade>.crt}, desafios assinados com SHA256withRSA e segredos de uso único da
 * autenticação compartilhada.
 */
final class AccessControlImpl extends AccessControlPOA {
  /** Desafios pendentes guardados por entidade. */
  private static final int MAX_CHALLENGES = 16;

  private final Bus bus;
  private final Properties passwords;
  private final File certificates;
  private final SecureRandom random = new SecureRandom();
  /**
   * Logins stay in this map until logout and never lapse, because this stub has no lease or
   * renewal; on the real OpenBus bus, a login expires unless it is renewed.
   */
  private final Map<String, LoginInfo> logins = new ConcurrentHashMap<>();
  private final Map<String, List<byte[]>> challenges = new HashMap<>();
  /** Segredo (Base64) da autenticação compartilhada → entidade. */
  private final Map<String, String> secrets = new ConcurrentHashMap<>();

  AccessControlImpl(Bus bus, Properties passwords, File certificates) {
    this.bus = bus;
    this.passwords = passwords;
    this.certificates = certificates;
  }

  /** @return o login válido com esse identificador, ou null */
  LoginInfo login(String id) {
    return logins.get(id);
  }

  @Override
  public String busid() {
    return bus.busid();
  }

  @Override
  public LoginInfo loginByPassword(String entity, byte[] password) throws AccessDenied {
    String expected = passwords.getProperty(entity);
    if (expected == null || !MessageDigest.isEqual(expected.getBytes(UTF_8), password)) {
      throw new AccessDenied();
    }
    return newLogin(entity, "senha");
  }

  @Override
  public byte[] startLoginByCertificate(String entity) throws MissingCertificate, ServiceFailure {
    certificateKey(entity);
    byte[] challenge = randomBytes();
    synchronized (challenges) {
      List<byte[]> pending = challenges.computeIfAbsent(entity, e -> new ArrayList<>());
      pending.add(challenge);
      if (pending.size() > MAX_CHALLENGES) {
        pending.remove(0);
      }
    }
    return challenge;
  }

  @Override
  public LoginInfo loginByCertificate(String entity, byte[] signature) throws AccessDenied,
    ServiceFailure {
    PublicKey key;
    try {
      key = certificateKey(entity);
    }
    catch (MissingCertificate e) {
      throw new AccessDenied();
    }
    synchronized (challenges) {
      Iterator<byte[]> pending = challenges.getOrDefault(entity, new ArrayList<>()).iterator();
      while (pending.hasNext()) {
        if (verifies(key, pending.next(), signature)) {
          pending.remove();
          return newLogin(entity, "certificado");
        }
      }
    }
    throw new AccessDenied();
  }

  @Override
  public byte[] startSharedAuth() {
    LoginInfo caller = bus.caller();
    byte[] secret = randomBytes();
    secrets.put(Base64.getEncoder().encodeToString(secret), caller.entity);
    return secret;
  }

  @Override
  public LoginInfo loginBySharedAuth(byte[] secret) throws AccessDenied {
    String entity = secrets.remove(Base64.getEncoder().encodeToString(secret));
    if (entity == null) {
      throw new AccessDenied();
    }
    return newLogin(entity, "autenticação compartilhada");
  }

  @Override
  public void logout() {
    LoginInfo caller = bus.caller();
    logins.remove(caller.id);
    Bus.logger.info("logout " + caller.id + " (" + caller.entity + ")");
    bus.registry.loggedOut(caller.id);
  }

  private LoginInfo newLogin(String entity, String how) {
    LoginInfo login = new LoginInfo(UUID.randomUUID().toString(), entity);
    logins.put(login.id, login);
    Bus.logger.info("login " + login.id + " (" + entity + ") por " + how);
    return login;
  }

  private PublicKey certificateKey(String entity) throws MissingCertificate, ServiceFailure {
    File file = new File(certificates, entity + ".crt");
    if (entity.isEmpty() || entity.contains("/") || entity.contains("\\")
      || entity.startsWith(".") || !file.isFile()) {
      throw new MissingCertificate(entity);
    }
    try (InputStream in = new FileInputStream(file)) {
      return CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
    }
    catch (Exception e) {
      throw new ServiceFailure("certificado ilegível " + file + ": " + e);
    }
  }

  private static boolean verifies(PublicKey key, byte[] challenge, byte[] signature) {
    try {
      Signature verifier = Signature.getInstance("SHA256withRSA");
      verifier.initVerify(key);
      verifier.update(challenge);
      return verifier.verify(signature);
    }
    catch (GeneralSecurityException e) {
      return false;
    }
  }

  private byte[] randomBytes() {
    byte[] bytes = new byte[32];
    random.nextBytes(bytes);
    return bytes;
  }
}

/*
 * STAND-IN for the bus client SDK: reads the RSA private key (PKCS#8, DER) of an entity.
 */
package obritix.openbus.security;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import obritix.openbus.exception.CryptographyException;

public final class Cryptography {
  private static final Cryptography instance = new Cryptography();

  private Cryptography() {
  }

  public static Cryptography getInstance() {
    return instance;
  }

  /**
   * @throws IOException arquivo inexistente ou ilegível
   * @throws InvalidKeySpecException conteúdo que não é uma chave PKCS#8 em DER
   * @throws CryptographyException chave que não é RSA
   */
  public RSAPrivateKey readKeyFromFile(String path) throws IOException, InvalidKeySpecException,
    CryptographyException {
    byte[] der = Files.readAllBytes(Paths.get(path));
    try {
      return (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(
        new PKCS8EncodedKeySpec(der));
    }
    catch (NoSuchAlgorithmException e) {
      throw new CryptographyException("Chave RSA não suportada: " + path, e);
    }
  }
}

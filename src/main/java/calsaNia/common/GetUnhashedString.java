/*
 * Takes GetHashedString.get's two steps in reverse order: it Base64-decodes the input, builds a
 * string from the bytes and passes that to Decryption.decrypt. main prints the result for the
 * first command-line argument.
 */
package calsaNia.common;

import java.io.IOException;

import org.apache.xerces.impl.dv.util.Base64;

public class GetUnhashedString {
  
    
  public static String get(String strHashed) {
    // base64 -> bytes
    String strDecryptedString = "";    
    byte[] bStr = Base64.decode(strHashed);
    String unHashed;
    // A null decode result becomes an empty string, so decrypt never receives null.
    if (bStr == null) {
      unHashed = new String("");
    }
    else {
      unHashed = new String(bStr);
    }
    // then decrypt
    try {
      strDecryptedString = Decryption.decrypt(unHashed);
    }
    catch (IOException e) {
      e.toString();
    }
    return strDecryptedString.trim();
  }

  
  public static void main (String[] args) {
    // command encrypted_password
    if (args.length < 1) {
      System.out.println(" Usage: GetUnhashedString encrypted_password");
      System.exit(1);
    }
    
    String encrypted_pass = args[0];
    System.out.println(" decrypted pass = " + "[" + get(encrypted_pass) + "]");
  }
    
}

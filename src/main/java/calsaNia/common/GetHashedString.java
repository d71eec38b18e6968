/*
 * Turns a string into a stored form: it passes the string to Encryption.encrypt and then
 * Base64-encodes the bytes of the result, trimmed. main is a command-line check that prints that
 * form for its first argument, along with a plain Base64 encode and decode of the same input.
 */
package calsaNia.common;

import java.io.IOException;

import org.apache.xerces.impl.dv.util.Base64;

public class GetHashedString {
  
  public static String get(String pszUnHashed) {
    String szEncrypt = "";
    // If encrypt throws an IOException, szEncrypt stays empty, so what gets encoded is zero bytes.
    try {
      szEncrypt = Encryption.encrypt(pszUnHashed);
    }
    catch (IOException e) {
      e.toString();
    }
    String bStr = Base64.encode(szEncrypt.getBytes());
    String szHashed;
    if (bStr == null) {
      szHashed = new String("");
    }
    else {
      szHashed = bStr;
    }
    return szHashed.trim();
  }
    
  
  public static void main (String[] args) {
    // command string_to_hash
    if (args.length < 1) {
      System.out.println(" Usage: GetUnhashedString encrypted_password");
      System.exit(1);
    }
    
    CommDebug.setLevel(CommDebug.LOG_TRACE);
    
    String unHashedPwd  = args[0];
    System.out.println(" Hash[ string -> encrypt -> encode ] ");
    System.out.println(" Password is Hashed = " + "[" + get(unHashedPwd.trim()) + "]");
        
    String encodeStr = Base64.encode(unHashedPwd.getBytes());
    System.out.println(" encoded " + encodeStr); 
    System.out.println(" decoded " + (new String(Base64.decode(encodeStr))));
  }
    
}

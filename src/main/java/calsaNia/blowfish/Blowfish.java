package calsaNia.blowfish;

public class Blowfish {

	public final static int MAXKEYLENGTH = 56; // 448-bit max

	public final static int BLOCKSIZE = 8; // blowfish algorithm blocksize in bytes
	
	public final static String RED_ZONE_KEY = "RED_ZONE_KEY_PLACEHOLDER"; 
	

	public Blowfish() {
		super();
	}
}

/*
 * Encodes strings and byte arrays to standard Base64 with '=' padding, using two lookup tables
 * filled once in a static block. encode delegates to encodeToString, which turns the string into
 * bytes and hands them to encodeBytes. encodeBytes packs each 3-byte group into four 6-bit indexes
 * into encodeTable, then pads the 1 or 2 leftover bytes.
 */
package com.pelnetro.citizencloud.utils;

public final class Base64Codec { 
    /**
     * Every slot is first set to -1, so only the 64 alphabet characters end up with a value of 0
     * or more.
     */
    private static byte[] decodeTable = new byte[255];
    private static byte[] encodeTable = new byte[64];
    
    static{ 
      for (int i = 0; i < 255; i++) { 
        decodeTable[i] = -1; 
      }
        
      // Maps 'A'..'Z' to 0..25. For example, 'C' (67) minus 'A' (65) gives 2.
      for(int i = (int)'Z'; i >= (int)'A'; i--) { 
        decodeTable[i] = (byte)(i - (int)'A'); 
      }  
         
      for(int i = (int)'z'; i >= (int)'a'; i--) { 
    	decodeTable[i] = (byte)(i-(int)'a'+26); 
      }  
        
      for(int i = (int)'9'; i >= (int)'0'; i--) {
    	  decodeTable[i] = (byte)(i-(int)'0'+52); 
      }
        
      decodeTable[(int)'+'] = 62; 
      decodeTable[(int)'/'] = 63; 
          
      // encodeTable is the inverse of decodeTable: indexes 0..25 give 'A'..'Z', 26..51 give
      // 'a'..'z', 52..61 give '0'..'9', then '+' and '/'.
      for(int i = 0; i<=25; i++) {
    	  encodeTable[i] = (byte)('A'+i);
      }  
      for(int i = 26,j = 0; i<=51; i++, j++) {
    	  encodeTable[i]  = (byte)('a'+j);
      }   
      for(int i = 52,j = 0; i<=61; i++, j++) {
    	  encodeTable[i] = (byte)('0'+j);
      }         
      encodeTable[62] = (byte)'+'; 
      encodeTable[63] = (byte)'/'; 
    }
    
    /**
     * Encode string  
     * @param s 
     * @return Base64-coded string
     */
    public static String encode(String s) { 
      return encodeToString(s); 
    } 
    
    /**
     * Encode string  
     * @param s 
     * @return Base64-coded string
     */  
    public static String encodeToString(String s){
      // A null input returns null instead of throwing.
      if(s == null ) return null; 
      
      // getBytes() with no argument uses the platform default charset, so non-ASCII text can
      // produce different output on different devices.
      byte[] bencoded = encodeBytes(s.getBytes()); 
      
      return (bencoded == null) ? null : new String(bencoded); 
    } 
    
    /**
     * Encode byte array 
     * @param bytes Byte array to encode
     * @return Encoded byte array
     */
    public static byte[] encodeBytes(byte[] bytes){
      int length = 0; 
      int numberTriplets  = 0; 
      int quartetCount = 0; 
      
      // A null array throws NullPointerException here. The output holds 4 bytes per full triplet
      // plus one padded quartet for any leftover. For example, 5 bytes are 40 bits: 40/24 gives 1
      // triplet, the fraction is 16, and ebytes gets 8 bytes.
      length          = bytes.length * 8; 
      int fraction    = length % 24;      
      numberTriplets  = length / 24;      
      byte[] ebytes   = null; 
     
     
      if(fraction != 0) { 
        ebytes      = new byte[(numberTriplets + 1) * 4]; 
      } else {  
        ebytes      = new byte[numberTriplets * 4]; 
      } 
        
      byte Left     = 0; 
      byte Middle   = 0; 
      byte Right    = 0; 
      byte Left6    = 0; 
      byte Right2   = 0; 
      byte Right4   = 0; 
      byte RightSix = 0; 
         
      for(quartetCount = 0; quartetCount < numberTriplets; quartetCount++){ 
        Left        = bytes[quartetCount * 3]; 
        Middle      = bytes[quartetCount * 3 + 1]; 
        Right       = bytes[quartetCount * 3 + 2]; 
           
        Right2      = (byte)(Left & 0x03); 
        Right4      = (byte)(Middle & 0x0F); 
        RightSix    = (byte)(Right & 0x3F); 
        
        // Java bytes are signed and >> copies the sign bit, so a negative byte gets ones shifted
        // into its top. XOR with 0xC0 clears those two bits, so Left6 stays in 0..63. For example,
        // 0xFF (-1) >> 2 is -1, and (-1 ^ 0xC0) cast to byte is 0x3F = 63.
        if((Left & ~0x7F) == 0) { 
          Left6     = (byte) (Left >> 2); 
        } else { 
          Left6     = (byte) ((Left >> 2) ^ 0xC0); 
        } 
                 
        // Uses the same sign correction: after >> 4, XOR with 0xF0 leaves only Middle's top four
        // bits, as 0..15.
        if((Middle & ~0x7F) == 0) { 
          Middle    = (byte) (Middle >> 4); 
        } else { 
          Middle    = (byte) ((Middle >>4) ^ 0xF0); 
        } 
                 
        if((Right & ~0x7F) == 0){ 
          Right     = (byte) (Right >> 6); 
        } else { 
          Right     =(byte) ((Right >> 6) ^ 0xFC); 
        } 
      
        ebytes[quartetCount*4]    = encodeTable[Left6]; 
        // Joins Left's low two bits with Middle's top four. For example, Right2 = 2 and Middle = 5
        // give 37, which maps to 'l'.
        ebytes[quartetCount*4 + 1]= encodeTable[Right2<<4 | Middle]; 
        ebytes[quartetCount*4 + 2]= encodeTable[Right4<<2 | Right]; 
        ebytes[quartetCount*4 + 3]= encodeTable[RightSix]; 
      }
        
     // quartetCount now equals numberTriplets: the leftover bytes start right after the full triplets
     switch(fraction/8) { 
        case 1: 
          Left      = bytes[quartetCount * 3]; 
          Right2    = (byte) (Left & 0x03); 
           
          if((Left & ~0x7F) == 0) { 
            Left6   = (byte) (Left >> 2); 
          } else { 
            Left6   = (byte) ((Left >> 2) ^ 0xC0); 
          } 
               
     
          ebytes[quartetCount*4]    = encodeTable[Left6]; 
          // One leftover byte yields two characters and two '=' pads. For example, 'M' (77, binary
          // 01001101) gives 19 → 'T' and 1 << 4 = 16 → 'Q', producing "TQ==".
          ebytes[quartetCount*4 + 1]= encodeTable[Right2 << 4]; 
          ebytes[quartetCount*4 + 2]= (byte)'='; 
          ebytes[quartetCount*4 + 3]=(byte)'='; 
          
          break; 
         
       case 2: 
         Left       = bytes[quartetCount * 3]; 
         Middle     = bytes[quartetCount * 3 + 1]; 
         Right4     = (byte)(Middle & 0x0F); 
         Right2     = (byte) (Left&0x03); 
         
         if((Left & ~0x7F) == 0) { 
           Left6    = (byte) (Left >> 2); 
         } else { 
           Left6    = (byte) ((Left >> 2) ^ 0xC0); 
         } 
                 
         if((Middle & ~0x7F) == 0) { 
           Middle   = (byte) (Middle >> 4); 
         } else { 
           Middle   = (byte) ((Middle >> 4) ^ 0xF0); 
         } 
                 
     
         ebytes[quartetCount*4]     = encodeTable[Left6]; 
         ebytes[quartetCount*4 + 1] = encodeTable[Right2 << 4 | Middle]; 
         // With two leftover bytes, Middle's low four bits shifted left by two form the third
         // character, and a single '=' pads the quartet.
         ebytes[quartetCount*4 + 2] = encodeTable[Right4 << 2]; 
         ebytes[quartetCount*4 + 3] = (byte)'='; 
         
         break; 
     } 
      
      return ebytes; 
    }
}

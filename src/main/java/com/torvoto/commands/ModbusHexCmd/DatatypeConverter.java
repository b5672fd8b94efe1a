/*
 * Converts between hex strings and byte arrays. parseHexBinary reads two characters per byte
 * through hexToBin, and printHexBinary writes two uppercase digits per byte from the hexCode
 * table.
 */
package com.torvoto.commands.ModbusHexCmd;

public class DatatypeConverter {

    private final static char[] hexCode = "0123456789ABCDEF".toCharArray();

    public static byte[] parseHexBinary(String s) {
        final int len = s.length();

        // "111" is not a valid hex encoding.
        if( len%2 != 0 )
            throw new IllegalArgumentException("hexBinary needs to be even-length: "+s);

        byte[] out = new byte[len/2];

        for( int i=0; i<len; i+=2 ) {
            int h = hexToBin(s.charAt(i  ));
            int l = hexToBin(s.charAt(i+1));
            if( h==-1 || l==-1 )
                throw new IllegalArgumentException("contains illegal character for hexBinary: "+s);

            // High nibble times 16 plus low: "A5" gives 10*16+5=165, stored as byte -91.
            out[i/2] = (byte)(h*16+l);
        }

        return out;
    }

    public static String printHexBinary(byte[] data) {
        StringBuilder r = new StringBuilder(data.length * 2);
        for ( byte b : data) {
            // The mask drops sign extension, so byte -91 gives index 10, 'A'.
            r.append(hexCode[(b >> 4) & 0xF]);
            r.append(hexCode[(b & 0xF)]);
        }
        return r.toString();
    }

    private static int hexToBin( char ch ) {
        if( '0'<=ch && ch<='9' )    return ch-'0';
        if( 'A'<=ch && ch<='F' )    return ch-'A'+10;
        if( 'a'<=ch && ch<='f' )    return ch-'a'+10;
        // -1 marks a non-hex character, which parseHexBinary rejects.
        return -1;
    }
}

/*
 * Id of the only xml resource listed, with value 0x7F140002.
 */
package com.ixrivia.pay;

public final class R$xml {
    public static final int network_security_config = 2132017154;
}

#!/bin/sh
# Stand-in TLS material: makes a self-signed certificate for the local replacement servers
# (stubs.StubServers) naming every host they answer, in a PKCS12 keystore (password changeit).
# The server reads it from -Dstubs.keystore (default target/stubs/keystore.p12); clients trust it
# with -Djavax.net.ssl.trustStore=<same file> -Djavax.net.ssl.trustStorePassword=changeit
# -Djavax.net.ssl.trustStoreType=PKCS12. Usage: stubs/make-cert.sh [keystore path]
set -e
KS="${1:-target/stubs/keystore.p12}"
mkdir -p "$(dirname "$KS")"
rm -f "$KS"
keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=api.example \
  -ext SAN=dns:api.example,dns:api.floraguide.example,dns:aip.baidubce.com,dns:baike.example \
  -storetype PKCS12 -keystore "$KS" -storepass changeit -keypass changeit

#!/bin/sh
# Makes the replacement server's certificate with the JDK's keytool (stands in for the operator's
# real certificates): target/stubs/server.p12 (key + cert, SAN = every host in stubs/hosts) and
# target/stubs/truststore.p12 (that cert only). Password "changeit". Run from the project root.
set -e
out=${1:-target/stubs}
[ -f "$out/server.p12" ] && [ -f "$out/truststore.p12" ] && [ "$out/server.p12" -nt stubs/hosts ] && exit 0
mkdir -p "$out"
rm -f "$out/server.p12" "$out/truststore.p12" "$out/server.cer"
san=$(awk '!/^#/ && NF >= 2 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' stubs/hosts)
keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=portal.example" -ext "SAN=$san,ip:127.0.0.1" \
  -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit -keypass changeit
keytool -exportcert -noprompt -alias server -keystore "$out/server.p12" -storepass changeit -file "$out/server.cer"
keytool -importcert -noprompt -alias server -file "$out/server.cer" \
  -storetype PKCS12 -keystore "$out/truststore.p12" -storepass changeit
rm -f "$out/server.cer"

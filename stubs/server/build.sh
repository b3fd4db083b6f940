#!/bin/bash
# Builds the backend stand-in: build.sh <outDir> <fastjsonJar>
# Compiles the server into <outDir>/classes; makes the TLS key pair once (no key is committed).
set -e
out="$1"; fastjson="$2"; here="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$out/classes"
javac -nowarn -encoding UTF-8 --release 17 -d "$out/classes" -cp "$fastjson" $(find "$here/src" -name '*.java')
if [ ! -f "$out/server.p12" ]; then
  san="$(awk '$1 == "127.0.0.1" { printf "dns:%s,", $2 }' "$here/../hosts")ip:127.0.0.1"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend stand-in" \
    -ext "SAN=$san" -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit -keypass changeit
  keytool -exportcert -rfc -alias stub -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit -file "$out/server.crt"
  rm -f "$out/trust.p12"
  keytool -importcert -noprompt -alias stub -file "$out/server.crt" -storetype PKCS12 -keystore "$out/trust.p12" -storepass changeit
fi

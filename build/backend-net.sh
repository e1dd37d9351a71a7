#!/usr/bin/env bash
# generate-test-resources (run by maven-antrun-plugin). Args: <basedir> <build dir> [loopback address, default 127.0.0.1]
# Writes <build dir>/net/: the setting that points the app's backend hosts at the backend stand-in
# (stubs/backend). hosts maps the backend's and the media host names to the loopback address (-Djdk.net.hosts.file);
# server.p12 holds the stand-in's key and certificate (SAN = every host, made again when the list changes: san.txt);
# trust.p12 trusts that certificate alone (-Djavax.net.ssl.trustStore, password changeit); seed.json is the seed data.
set -euo pipefail
base=$1; net=$2/net; ip=${3:-127.0.0.1}; pass=changeit
hosts="app-backend.example grids-api.example msgbus.example tables-one.example tables-two.example media.example media.photos.example
  media.app.example media.chatapp.example videos.chatapp.example media-storage.example storage.example storage.app.example
  photostorage.example media.mobile-app.example benderstoragelive.blob.core.windows.net"
san=$(printf 'dns:%s,' $hosts)dns:localhost,ip:127.0.0.1
mkdir -p "$net"
cp "$base/stubs/backend/seed.json" "$net/seed.json"
if [ ! -f "$net/server.p12" ] || [ ! -f "$net/trust.p12" ] || [ "$(cat "$net/san.txt" 2>/dev/null)" != "$san" ]; then
  rm -f "$net/server.p12" "$net/trust.p12" "$net/standin.crt"
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend-stand-in -ext "SAN=$san" \
    -keystore "$net/server.p12" -storetype PKCS12 -storepass $pass -keypass $pass
  keytool -exportcert -rfc -alias standin -keystore "$net/server.p12" -storepass $pass -file "$net/standin.crt"
  keytool -importcert -noprompt -alias standin -file "$net/standin.crt" -keystore "$net/trust.p12" -storetype PKCS12 -storepass $pass
  printf '%s\n' "$san" > "$net/san.txt"
fi
# only the names listed resolve under jdk.net.hosts.file: this machine's own name is kept resolvable too
printf '%s %s\n127.0.0.1 localhost %s\n' "$ip" "$(echo $hosts)" "$(hostname)" > "$net/hosts"

#!/usr/bin/env bash
# Unpacks the AARs' classes into target/classes and makes R and the resource apk with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/generated-sources/r $t/aar-res $t/classes/com/android/tools
res_args=() pkgs=()
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/classes -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done
pkgs+=(com.ixvavia.library); extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
rm -f $t/generated-sources/r/com/ixvavia/car/Manifest.java
echo "android_resource_apk=$(pwd)/$t/resources.ap_" > $t/classes/com/android/tools/test_config.properties
# The server stand-in's TLS key for app.server.example, and a trust store with its certificate for
# the tests' JVM (javax.net.ssl.trustStore in the pom).
if [ ! -f $t/stub-trust.p12 ]; then
  rm -f $t/stub-server.p12
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=app.server.example \
    -ext SAN=dns:app.server.example -keystore $t/stub-server.p12 -storetype PKCS12 -storepass stubpass
  keytool -exportcert -alias stub -keystore $t/stub-server.p12 -storepass stubpass -file $t/stub-server.crt
  keytool -importcert -noprompt -alias stub -file $t/stub-server.crt -keystore $t/stub-trust.p12 \
    -storetype PKCS12 -storepass stubpass
fi

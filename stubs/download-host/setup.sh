#!/usr/bin/env bash
# STAND-IN download host, set-up: in DIR, a certificate for the vendor's host names (host.p12), the
# truststore that the program is given (truststore.jks) and the served folder
# www/ with the version file (VERSION, default 2025.0.0) and an installer jar.
# bash stubs/download-host/setup.sh DIR [VERSION]
set -euo pipefail
dir=$1
version=${2:-2025.0.0}
mkdir -p "$dir/www/UPGRADE" "$dir/www/DOWNLOADS"
rm -f "$dir/host.p12" "$dir/host.cer" "$dir/truststore.jks"
keytool -genkeypair -alias host -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.vendor.example \
  -ext SAN=dns:www.vendor.example,dns:www1.vendor.example \
  -keystore "$dir/host.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
keytool -exportcert -alias host -keystore "$dir/host.p12" -storepass changeit -file "$dir/host.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias host -file "$dir/host.cer" \
  -keystore "$dir/truststore.jks" -storetype JKS -storepass changeit >/dev/null 2>&1
echo "$version" > "$dir/www/UPGRADE/alarmclockevent.txt"
echo "AlarmClockEvent $version installer (stand-in)" > "$dir/www/README.txt"
(cd "$dir/www" && jar cf DOWNLOADS/java_alarmclockevent_install.jar README.txt)
echo "$dir ready: version $version"

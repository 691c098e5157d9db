#!/bin/sh
# Builds the app and runs its tests. aapt and framework-res.apk (and liblwip for the native engine)
# come from Debian; everything else from Maven Central.
set -e
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
   || ! command -v gcc >/dev/null || [ ! -f /usr/include/lwip/lwip/tcp.h ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res gcc liblwip-dev
fi
exec mvn -B test "$@"

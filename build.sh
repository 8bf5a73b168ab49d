#!/usr/bin/env bash
# One command from a clean checkout:  ./build.sh          (= mvn -B -ntp test)
#                                      ./build.sh -q test  (any mvn arguments)
# Installs Debian's aapt (Android 10) and the API-29 framework-res.apk when they are missing, then runs Maven.
set -euo pipefail
cd "$(dirname "$0")"
need=()
command -v aapt >/dev/null 2>&1 || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
if [ ${#need[@]} -gt 0 ]; then
  SUDO=""; [ "$(id -u)" -ne 0 ] && SUDO="sudo"
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq "${need[@]}" >/dev/null
fi
if [ $# -eq 0 ]; then set -- test; fi
exec mvn -B -ntp "$@"

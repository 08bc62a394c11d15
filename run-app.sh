#!/usr/bin/env bash
# Starts the app under Robolectric as one phone (AppLauncher): ./run-app.sh [--device ID] [--deny] [STEP ...]
# Steps: tap:ID type:ID=TEXT tick:ID row:ID=N press:TEXT pick:TEXT rate:ID=N back wait:MS. Two at once act as two phones.
set -euo pipefail
cd "$(dirname "$0")"
device=phone-a deny=false
while [[ $# -gt 0 && $1 == --* ]]; do
  case $1 in
    --device) device=$2; shift 2 ;;
    --deny) deny=true; shift ;;
    *) echo "unknown option $1" >&2; exit 2 ;;
  esac
done
if [ ! -f target/test.cp ] || [ -n "$(find src stubs/java pom.xml -newer target/test.cp -print -quit)" ]; then
  mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test.cp
fi
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.bindRealServices=true \
  -Dapp.device="$device" -Dapp.deny="$deny" -Dapp.steps="$(printf '%s\n' "$@")" \
  -cp "target/test-classes:target/classes:$(cat target/test.cp)" \
  org.junit.runner.JUnitCore com.elrevan.livevideocall.strangerchat.videocall.AppLauncher

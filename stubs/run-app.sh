#!/bin/sh
# Starts the cloud-server and door-device stand-ins on loopback, runs the app in its host
# (Robolectric) on the door's Wi-Fi, then stops the stand-ins.
cd "$(dirname "$0")/.."
mkdir -p target
cp stubs/door.json target/door.json
python3 stubs/cloud.py --data stubs/cloud.json --record target/cloud-record.jsonl & cloud=$!
python3 stubs/door.py --address 127.0.0.2 --config target/door.json & door=$!
mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false -Dhost.ssid=door-net -Dhost.getRights=true "$@"
kill $cloud $door

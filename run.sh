#!/usr/bin/env bash
# Builds the app and starts it in MicroEmulator, with the stand-in server (stubs/) answering for
# the ad server and the app server. STUB_PORT picks the stand-in's port (default 8089).
set -e
cd "$(dirname "$0")"
mvn -q package -DskipTests
port=${STUB_PORT:-8089}
java stubs/stub/StubServer.java "$port" &
stub=$!
trap 'kill $stub' EXIT
# The phone's file system (file:///c/ and file:///e/) is ~/.microemulator/filesystem/c and /e.
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp "target/lib/*:target/app.jar" org.microemu.app.Main \
    --usesystemclassloader --resizableDevice 240 320 --impl org.microemu.cldc.file.FileSystem \
    --propertiesjad target/app.jad migitalEngine.EngineMidlet

#!/usr/bin/env bash
# Local start of the stand-in servers (stubs/standin): the backend and sign-in page (HTTPS), the
# chat server (WSS) and the RTMP ingest (nginx with libnginx-mod-rtmp), on the loopback.
# Arguments go to standin.LocalStart (e.g. --backend-port 8443 --no-rtmp). Builds first.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B compile
cp_file=target/standins.classpath
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$cp_file" >/dev/null
exec java -cp "target/classes:$(cat "$cp_file")" standin.LocalStart "$@"

#!/bin/bash
# Starts the stub servers (node server.js: config, chat/match, signaling; mosquitto: MQTT) in the
# background, pids and logs in run/. `start.sh stop` stops them.
cd "$(dirname "$0")" || exit 1
PORT=$(node -p "require('./config.json').port")
MQTT_PORT=$(node -p "require('./config.json').mqttPort")

up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

if [ "$1" = stop ]; then
  for f in run/server.pid run/mosquitto.pid; do
    [ -f "$f" ] || continue
    pid=$(cat "$f")
    kill "$pid" 2>/dev/null && echo "stopped $(basename "$f" .pid) (pid $pid)"
    for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    rm -f "$f"
  done
  exit 0
fi

if up "$PORT" && up "$MQTT_PORT"; then
  echo "already running: http://127.0.0.1:$PORT (config, chat, signaling), mqtt://127.0.0.1:$MQTT_PORT"
  exit 0
fi

[ -d node_modules ] || npm ci --omit=dev --no-audit --no-fund || exit 1
mkdir -p run
if ! up "$MQTT_PORT"; then
  /usr/sbin/mosquitto -c mosquitto.conf >run/mosquitto.log 2>&1 &
  echo $! >run/mosquitto.pid
fi
if ! up "$PORT"; then
  node server.js >run/server.log 2>&1 &
  echo $! >run/server.pid
fi

for _ in $(seq 100); do
  if up "$PORT" && up "$MQTT_PORT"; then
    echo "stub server: http://127.0.0.1:$PORT (config, chat, signaling; log run/server.log)"
    echo "mqtt broker: mqtt://127.0.0.1:$MQTT_PORT (log run/mosquitto.log)"
    exit 0
  fi
  sleep 0.2
done
echo "servers did not come up within 20 s; see run/*.log" >&2
exit 1

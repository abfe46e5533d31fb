#!/usr/bin/env bash
# Runs CMD... with the robot board stand-in (motor_board.py) on a serial port that jSerialComm
# lists: the port gets a /sys/class/tty entry in a temporary folder, bound over /sys/class/tty in
# CMD's own mount namespace (needs root). The stand-in's log goes to $BOARD_LOG (board.log).
#   stubs/with-board.sh CMD...
port=${BOARD_PORT:-/dev/ttyUSB0}
name=$(basename "$port")
export BOARD_LOG=$(realpath -m "${BOARD_LOG:-board.log}")
dir=$(mktemp -d)
python3 "$(dirname "$0")/motor_board.py" "$port" > "$BOARD_LOG" 2>&1 &
pid=$!
for i in $(seq 50); do [ -e "$port" ] && break; sleep 0.1; done
mkdir -p "$dir/$name/device/driver"
echo "$((0x$(stat -Lc %t "$port"))):$((0x$(stat -Lc %T "$port")))" > "$dir/$name/dev"
echo "DEVNAME=$name" > "$dir/$name/uevent"
unshare -m sh -c 'mount --bind "$0" /sys/class/tty && exec "$@"' "$dir" "$@"
status=$?
kill "$pid"
wait "$pid" 2> /dev/null
rm -rf "$dir" "$port"
exit $status

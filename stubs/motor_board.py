#!/usr/bin/env python3
"""Stand-in for the robot board that MotorAdjust drives over its serial port; not the board.

It opens a pseudo-terminal, links a port name to it (default /dev/ttyUSB0) and answers the
program's commands from its own state: each motor's enable, position and time (MS, MDYP), the
limits (MCMB). A motor powered off with MDYP hangs loose: every MDYD read moves it a step inside
the limits. A sensor's reading changes from read to read. Every command and answer is printed.

    python3 stubs/motor_board.py [/dev/ttyUSB0]
"""
import os
import random
import sys
import tty

LENGTHS = {'MCMB': 12, 'MCMA': 4, 'MCMS': 8, 'MDYP': 16, 'MDYD': 7}
STEP = 10


class Board:
    def __init__(self):
        self.motors = {}  # 0-based index: [enable, position, time, step]
        self.low, self.high = 900, 2000
        self.sensors = {}

    def motor(self, idx):
        return self.motors.setdefault(idx, [1, 1500, 0, STEP])

    def answer(self, cmd):
        head = cmd[:4]
        if head == 'MCMB':
            self.high, self.low = int(cmd[4:8]), int(cmd[8:12])
            return 'MCMB'
        if head == 'MCMA':
            return 'MCMA'
        if head == 'MCMS':
            sensor = int(cmd[5:7])
            value = (self.sensors.get(sensor, random.randrange(10000)) + random.randint(1, 99)) % 10000
            self.sensors[sensor] = value
            return 'MCMS%04d' % value
        if head == 'MDYP':
            motor = self.motor(int(cmd[5:7]) - 1)
            motor[0] = int(cmd[7])
            if motor[0]:  # powered on at the given place; powered off, it stays where it is
                motor[1], motor[2] = int(cmd[8:12]), int(cmd[12:16])
            return 'MDYP'
        if head == 'MDYD':
            motor = self.motor(int(cmd[5:7]) - 1)
            if not motor[0]:
                if not self.low <= motor[1] + motor[3] <= self.high:
                    motor[3] = -motor[3]
                motor[1] = min(self.high, max(self.low, motor[1] + motor[3]))
            return 'MDYD%04d' % motor[1]
        # MS: counter(1) index(2) enable(1) position+offset time(5) E
        motor = self.motor(int(cmd[3:5]))
        motor[0], motor[1], motor[2] = int(cmd[5]), int(cmd[6:-6]), int(cmd[-6:-1])
        return ''


def split(buf):
    """Returns the whole commands at the front of buf and what is left of it."""
    cmds = []
    while buf:
        head = buf[:4]
        if head in LENGTHS:
            end = LENGTHS[head] if len(buf) >= LENGTHS[head] else 0
        elif buf.startswith('MS'):
            end = buf.find('E') + 1
        elif any(h.startswith(buf) for h in list(LENGTHS) + ['MS']):
            end = 0
        else:
            print('dropped %r' % buf[0], flush=True)
            buf = buf[1:]
            continue
        if not end:
            break
        cmds.append(buf[:end])
        buf = buf[end:]
    return cmds, buf


def main():
    link = sys.argv[1] if len(sys.argv) > 1 else '/dev/ttyUSB0'
    master, slave = os.openpty()
    tty.setraw(slave)
    if os.path.lexists(link):
        os.remove(link)
    os.symlink(os.ttyname(slave), link)
    print('board on %s -> %s' % (link, os.ttyname(slave)), flush=True)
    board, buf = Board(), ''
    try:
        while True:
            cmds, buf = split(buf + os.read(master, 1024).decode('ascii', 'replace'))
            for cmd in cmds:
                try:
                    answer = board.answer(cmd)
                except ValueError:
                    answer = ''
                print('%s -> %s' % (cmd, answer or '(no answer)'), flush=True)
                if answer:
                    os.write(master, answer.encode('ascii'))
    finally:
        os.remove(link)


if __name__ == '__main__':
    main()

#!/usr/bin/env python3
"""Stand-in for a door device on the Wi-Fi LAN (a device is not rebuilt here; this only answers
the app's LAN exchanges).

Protocol (UDP, little-endian): a 32-byte header "PENGUIN0", type, subType, flags, version,
sequence (shorts), address (4 bytes), port (unsigned short), 8 bytes padding. The phone sends
subType 1 from its port 10000; the device answers subType 2 (3 = refused) to the sender.
  82 phone search: imei[20] mac[20] token[20] -> searchId(short) community[20] door[20]
  83 open door:    imei[20] mac[20] token[20] "community:door" -> 2 opened, 3 wrong community/door
  80 read config:  -> NetConfigPack: code(short) account[20] password[20] status(short)
                   level(short) ip mask gateway dns1 dns2 (4 bytes each) description[40]
  81 write config: NetConfigPack -> stored, answered with subType 2
The device's configuration (account = area id, password = door id) is kept in a JSON file.

Usage: door.py --address 127.0.0.2 --config door.json
"""
import argparse
import json
import socket
import struct

HEADER = struct.Struct('<8s5h4sH8s')
CONFIG = struct.Struct('<h20s20shh4s4s4s4s4s40s')
FIELDS = ('code', 'account', 'password', 'status', 'level', 'ip', 'mask', 'gateway', 'dns1', 'dns2', 'description')


def text(raw):
    return raw.split(b'\0', 1)[0].decode('gb2312', 'replace').strip()


def header(kind, sub, sequence=0):
    return HEADER.pack(b'PENGUIN0', kind, sub, 0, 0, sequence, bytes(4), 0, bytes(8))


def pack_config(c):
    values = []
    for name in FIELDS:
        v = c[name]
        if name in ('ip', 'mask', 'gateway', 'dns1', 'dns2'):
            v = socket.inet_aton(v)
        elif isinstance(v, str):
            v = v.encode('gb2312')
        values.append(v)
    return CONFIG.pack(*values)


def unpack_config(body):
    values = CONFIG.unpack(body[:CONFIG.size])
    c = {}
    for name, v in zip(FIELDS, values):
        if name in ('ip', 'mask', 'gateway', 'dns1', 'dns2'):
            v = socket.inet_ntoa(v)
        elif isinstance(v, bytes):
            v = text(v)
        c[name] = v
    return c


def answer(data, config_path):
    if len(data) < HEADER.size or data[:8] != b'PENGUIN0':
        return None
    magic, kind, sub, flags, version, sequence, addr, port, pad = HEADER.unpack(data[:HEADER.size])
    if sub != 1:
        return None
    with open(config_path) as f:
        config = json.load(f)
    body = data[HEADER.size:]
    if kind == 82:
        return header(82, 2) + struct.pack('<h20s20s', 1, config['account'].encode(), config['password'].encode())
    if kind == 83:
        token = text(body[40:60])
        opened = token == config['account'] + ':' + config['password']
        return header(83, 2 if opened else 3, sequence)
    if kind == 80:
        return header(80, 2) + pack_config(config)
    if kind == 81:
        with open(config_path, 'w') as f:
            json.dump(unpack_config(body), f, indent=1)
        return header(81, 2)
    return None


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--address', default='127.0.0.2')
    parser.add_argument('--port', type=int, default=10000)
    parser.add_argument('--config', required=True)
    args = parser.parse_args()
    sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    sock.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    sock.bind((args.address, args.port))
    print('door device on %s:%d' % (args.address, args.port), flush=True)
    while True:
        data, sender = sock.recvfrom(2048)
        reply = answer(data, args.config)
        if reply:
            sock.sendto(reply, sender)


if __name__ == '__main__':
    main()

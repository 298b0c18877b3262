#!/usr/bin/env python3
"""Stand-in for the cloud (and property) server, which commands the door devices; it is not
rebuilt here, only the exchanges the app makes, answered from a JSON data file.

Protocol (UDP, little-endian): a 42-byte header "CLOUDSVR", version (= message), type, reserved,
sequence, flags (shorts), ip (4 bytes), port (unsigned short), user[8], name[10]. The phone sends
type 1; the answer's type is its result. Text fields are zero-padded GB2312.
  2   area name    name[20] nick[20] community[20] code extra... -> 10: name[20] type
  111 doors        imei[20] community[20] rights[20] oem mac[20] -> 2: pages page count, then
                   count x (door[20] expDate[20] state name[40]); 3 rights unchanged; 4 none
  112 community    imei[20] mac[20] type -> 2: name[20] rights[20] 0 oem community[20] contact[20]
                   phone[10] expDate[40] shortName[20] email[20] web[20] zip[20] state userCode[20]
                   openLockMode; 3 unknown phone; 21 first when the server wants the action log
  113 resident     imei[20] community[20] type -> 2: imei[20] community[20] 0 userName[20]
                   mobile[40] build[10] unit[10] floor[10] no[10]; 3 unknown
  114 feedback     title[20] body[400] author[20] -> 2
  115 action log   name[20] page count path[20] count x (time[20] action[20] result[20]) -> 2: name[20] page
  116 register     imei[20] timeout user[20] mobile[20] build[10] unit[10] floor[10] no[10]
                   memo[40] -> 2: imei[20] code session[40]; code 10 registered, 12 on file, 13 new
  117 check        imei[20] -> 2: imei[20] code session[40]; 10 registered, 12 waiting (13 and the
                   session code while not approved), 11 unknown
  120 rights state imei[20] mac[20] community[20] oem door[20] extra[20] -> type 2 valid, 6 not
  121 open door    same, door = door id -> 2 opened, 3 refused, 5 door offline
  122 alerts       community[20] ("" = all) -> 2: pages page count, count x (time[20] text[20])
A door opens only for an approved registration of that community, before the community's and
the door's expiry dates. Registrations, feedback, uploaded log rows and openings are appended to
the --record file as JSON lines.

Usage: cloud.py --data cloud.json [--record cloud-record.jsonl] [--address 127.0.0.1] [--port 11051]
"""
import argparse
import datetime
import json
import random
import socket
import struct

HEADER = struct.Struct('<8s5h4sH8s10s')
PAGE = 10


def text(raw):
    return raw.split(b'\0', 1)[0].decode('gb2312', 'replace').strip()


def field(value, size):
    return str(value).encode('gb2312')[:size].ljust(size, b'\0')


def short(value):
    return struct.pack('<h', int(value))


class Cloud:
    def __init__(self, data_path, record_path):
        with open(data_path) as f:
            self.data = json.load(f)
        self.record_path = record_path
        self.asked_logs = False

    def record(self, **entry):
        if self.record_path:
            with open(self.record_path, 'a') as f:
                f.write(json.dumps(entry) + '\n')

    def registration(self, imei):
        for r in self.data.get('registrations', []):
            if r['imei'] == imei:
                return r
        return None

    def community(self, cid):
        for c in self.data.get('communities', []):
            if c['id'] == cid:
                return c
        return None

    def member(self, imei, cid):
        r = self.registration(imei)
        return r is not None and r.get('approved') and self.community(cid) is not None and r.get('community') == cid

    def valid(self, imei, cid):
        return self.member(imei, cid) and self.community(cid)['expDate'] >= datetime.date.today().isoformat()

    def answers(self, message, body):
        """Returns a list of (type, body) answers."""
        if message == 2:
            c = self.community(text(body[40:60]))
            return [(10, field(c['name'], 20) + short(0))] if c else []
        if message == 111:
            imei, cid, rights = text(body[0:20]), text(body[20:40]), text(body[40:60])
            c = self.community(cid)
            if not self.member(imei, cid):
                return [(4, b'')]
            if rights == str(c['rights']):
                return [(3, b'')]
            doors = c.get('doors', [])
            pages = [doors[i:i + PAGE] for i in range(0, len(doors), PAGE)] or [[]]
            return [(2, short(len(pages)) + short(n + 1) + short(len(page)) + b''.join(
                field(d['id'], 20) + field(d['expDate'], 20) + short(d.get('state', 0)) + field(d['name'], 40)
                for d in page)) for n, page in enumerate(pages)]
        if message == 112:
            r = self.registration(text(body[0:20]))
            if not r or not r.get('approved'):
                return [(3, b'')]
            c = self.community(r['community'])
            found = [(2, field(c['name'], 20) + field(c['rights'], 20) + short(0) + short(c.get('oem', 11))
                      + field(c['id'], 20) + field('', 20) + field('', 10) + field(c['expDate'], 40)
                      + field(c['shortName'], 20) + field('', 20) + field('', 20) + field('', 20)
                      + short(c.get('state', 0)) + field(r.get('userCode', ''), 20) + short(c.get('openLockMode', 15)))]
            if self.data.get('askLogs') and not self.asked_logs:
                self.asked_logs = True
                return [(21, b'')] + found
            return found
        if message == 113:
            imei, cid = text(body[0:20]), text(body[20:40])
            r = self.registration(imei)
            if not r or not r.get('approved') or r.get('community') != cid:
                return [(3, b'')]
            p = r.get('resident', {})
            return [(2, field(imei, 20) + field(cid, 20) + short(0) + field(p.get('userName', ''), 20)
                     + field(p.get('mobile', ''), 40) + field(p.get('build', ''), 10) + field(p.get('unit', ''), 10)
                     + field(p.get('floor', ''), 10) + field(p.get('no', ''), 10))]
        if message == 114:
            self.record(feedback=text(body[20:420]), community=text(body[0:20]), imei=text(body[420:440]))
            return [(2, b'')]
        if message == 115:
            page, count = struct.unpack('<hh', body[20:24])
            rows = [body[44 + 60 * i:104 + 60 * i] for i in range(count)]
            for row in rows:
                self.record(log=text(row[20:40]), result=text(row[40:60]), time=text(row[0:20]), imei=text(body[24:44]))
            return [(2, field(text(body[0:20]), 20) + short(page))]
        if message in (116, 117):
            imei = text(body[0:20])
            r = self.registration(imei)
            if message == 116:
                if r is None:
                    r = {'imei': imei, 'user': text(body[22:42]), 'mobile': text(body[42:62]), 'approved': False,
                         'session': '%06d' % random.randint(0, 999999)}
                    self.data.setdefault('registrations', []).append(r)
                    self.record(registered=r)
                    code = 13
                else:
                    code = 10 if r.get('approved') else 12
            elif r is None:
                code = 11
            else:
                code = 10 if r.get('approved') else 13
            session = '' if r is None else r.get('session', '')
            return [(2, field(imei, 20) + short(code) + field(session, 40))]
        if message in (120, 121):
            imei, cid, door = text(body[0:20]), text(body[40:60]), text(body[62:82])
            if message == 120:
                return [(2 if self.valid(imei, cid) else 6, b'')]
            c = self.community(cid)
            d = [d for d in (c or {}).get('doors', []) if d['id'] == door]
            if not self.valid(imei, cid) or not d or d[0]['expDate'] < datetime.date.today().isoformat():
                return [(3, b'')]
            if not d[0].get('online', True):
                return [(5, b'')]
            self.record(opened=door, community=cid, imei=imei)
            return [(2, b'')]
        if message == 122:
            cid = text(body[0:20])
            alerts = [a for a in self.data.get('alerts', []) if cid in ('', a['community'])]
            pages = [alerts[i:i + PAGE] for i in range(0, len(alerts), PAGE)]
            if not pages:
                return [(2, short(0) + short(0) + short(0))]
            return [(2, short(len(pages)) + short(n + 1) + short(len(page)) + b''.join(
                field(a['time'], 20) + field(a['text'], 20) for a in page)) for n, page in enumerate(pages)]
        return []


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--address', default='127.0.0.1')
    parser.add_argument('--port', type=int, default=11051)
    parser.add_argument('--data', required=True)
    parser.add_argument('--record')
    args = parser.parse_args()
    cloud = Cloud(args.data, args.record)
    sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    sock.bind((args.address, args.port))
    print('cloud server on %s:%d' % (args.address, args.port), flush=True)
    while True:
        data, sender = sock.recvfrom(4096)
        if len(data) < HEADER.size or data[:8] != b'CLOUDSVR':
            continue
        head = HEADER.unpack(data[:HEADER.size])
        message, kind, sequence = head[1], head[2], head[4]
        if kind != 1:
            continue
        for answer_type, body in cloud.answers(message, data[HEADER.size:]):
            reply = HEADER.pack(b'CLOUDSVR', message, answer_type, 0, sequence, 0, bytes(4), 0, bytes(8), bytes(10))
            sock.sendto(reply + body, sender)


if __name__ == '__main__':
    main()

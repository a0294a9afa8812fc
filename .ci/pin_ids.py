#!/usr/bin/env python3
"""Pins each resource under src/main/res that the first commit's R.java names to the id it gives.

Writes src/main/res/values/public.xml and, for ids made with @+id in layouts and menus,
src/main/res/values/ids.xml (aapt pins an id only when values declares it). Run after adding
resources: python3 .ci/pin_ids.py
"""
import os, re
RES = 'src/main/res'
R = 'src/main/java/com/almefen/assistant/main/R.java'
ids, cls = {}, None
for line in open(R):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m: cls = m.group(1)
    m = re.match(r'\s*public static final int (\w+) = (-?\d+);', line)
    if m and cls != 'styleable': ids[(cls, m.group(1))] = int(m.group(2))
have, made = set(), set()
for d in sorted(os.listdir(RES)):
    kind = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(RES, d))):
        text = open(os.path.join(RES, d, f), encoding='utf-8', errors='replace').read()
        made.update(re.findall(r'@\+id/(\w+)', text))
        if kind != 'values':
            have.add((kind, f.split('.')[0]))
            continue
        if f in ('public.xml', 'ids.xml'): continue
        for tag, name in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|attr|integer|bool|plurals|item type="\w+")[^>]*?\bname="([\w.]+)"', text):
            t = {'string-array': 'array', 'integer-array': 'array', 'plurals': 'plurals'}.get(tag, tag)
            t = re.sub(r'item type="(\w+)"', r'\1', t)
            have.add((t, name.replace('.', '_')) if t == 'style' else (t, name))
idx = sorted(n for n in made if ('id', n) in ids)
with open(os.path.join(RES, 'values', 'ids.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    out.writelines('    <item type="id" name="%s"/>\n' % n for n in idx)
    out.write('</resources>\n')
have.update(('id', n) for n in idx)
styles = {}
for d in os.listdir(RES):
    if d.startswith('values'):
        for f in os.listdir(os.path.join(RES, d)):
            for n in re.findall(r'<style[^>]*?name="([\w.]+)"', open(os.path.join(RES, d, f), encoding='utf-8').read()):
                styles[n.replace('.', '_')] = n
with open(os.path.join(RES, 'values', 'public.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n), v in sorted(ids.items(), key=lambda kv: kv[1]):
        if (t, n) in have:
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, styles.get(n, n) if t == 'style' else n, v))
    out.write('</resources>\n')

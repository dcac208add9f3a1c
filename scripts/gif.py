#!/usr/bin/env python3
"""Placeholder animated GIF: a solid circle that pulses (two frames), on a transparent or solid ground.
usage: gif.py OUT.gif WIDTH HEIGHT RRGGBB [none|RRGGBB]"""
import struct, sys


def lzw(pixels, min_size=2):
    clear, eoi = 1 << min_size, (1 << min_size) + 1
    out, size, nxt, w = [(clear, min_size + 1)], min_size + 1, eoi + 1, ()
    table = {(i,): i for i in range(clear)}
    for k in pixels:
        if w + (k,) in table:
            w += (k,)
            continue
        out.append((table[w], size))
        if nxt < 4096:
            table[w + (k,)] = nxt
            nxt += 1
            if nxt > (1 << size) and size < 12:
                size += 1
        else:
            out.append((clear, size))
            table, nxt, size = {(i,): i for i in range(clear)}, eoi + 1, min_size + 1
        w = (k,)
    out.append((table[w], size))
    if nxt == (1 << size) and size < 12:
        size += 1
    out.append((eoi, size))
    acc = nbits = 0
    data = bytearray()
    for code, n in out:
        acc |= code << nbits
        nbits += n
        while nbits >= 8:
            data.append(acc & 255)
            acc >>= 8
            nbits -= 8
    if nbits:
        data.append(acc)
    return bytes([min_size]) + b''.join(bytes([len(data[i:i + 255])]) + data[i:i + 255]
                                        for i in range(0, len(data), 255)) + b'\x00'


def gif(path, w, h, rgb, ground):
    transparent = ground is None
    palette = (ground or (0, 0, 0)) + rgb + (0, 0, 0) * 2
    out = b'GIF89a' + struct.pack('<HHBBB', w, h, 0x91, 0, 0) + bytes(palette)
    out += b'\x21\xff\x0bNETSCAPE2.0\x03\x01\x00\x00\x00'
    for scale in (0.9, 0.6):
        r = min(w, h) / 2 * scale
        px = [1 if (x + .5 - w / 2) ** 2 + (y + .5 - h / 2) ** 2 <= r * r else 0 for y in range(h) for x in range(w)]
        out += b'\x21\xf9\x04' + bytes([0x09 if transparent else 0x08]) + struct.pack('<H', 50) + b'\x00\x00'
        out += b'\x2c' + struct.pack('<HHHHB', 0, 0, w, h, 0) + lzw(px)
    open(path, 'wb').write(out + b'\x3b')


if __name__ == '__main__':
    hexrgb = lambda c: (int(c[0:2], 16), int(c[2:4], 16), int(c[4:6], 16))
    g = sys.argv[5] if len(sys.argv) > 5 else 'none'
    gif(sys.argv[1], int(sys.argv[2]), int(sys.argv[3]), hexrgb(sys.argv[4]), None if g == 'none' else hexrgb(g))

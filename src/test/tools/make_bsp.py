#!/usr/bin/env python3
"""Writes the placeholder maps (IBSP 46, the lumps BspLoader reads): one world leaf holding
axis-aligned box brushes (brush.texture and every side = the box's material), a type-1 top face
per drawn box (no lightmap), one node on the first box's bottom plane (no split), no visdata.
Run from the project root: python3 src/test/tools/make_bsp.py
FILE coords are Z-up; GL = (x, z, -y); spawn "X Y Z" gives GL (X, Z-21.2, -Y).
bsp/n1..n15: floor x,y -1536..1536, z -64..0 (GL y top 0), spawn "0 0 64" = GL (0,42.8,0);
  n12, n14: floor z -104..-40 (GL top -40), spawn "0 0 24" = GL (0,2.8,0).
test pad.bsp: floor as above (textures/base/floor, top GL y 0);
  pad textures/test/piste2 x,y -64..64, z 0..8 = GL x,z -64..64, y 0..8; spawn "0 0 72" = GL (0,50.8,0).
test rules.bsp: floor and pad and spawn as pad.bsp, plus (FILE x, y, z -> GL x, y, z):
  textures/test/checkN (N=1..6): x 200N-16..200N+16, y 184..216, z 40..76+4N
    -> GL x 200N+-16, y 40..76+4N, z -216..-184 (top centre (200N, 76+4N, -200));
  textures/test/activeN: same x, y -216..-184, z 40..78+4N -> GL z 184..216 (top centre (200N, 78+4N, 200));
  every top at its own height: a trace sets the hit texture on entering any brush's plane
  (BspLoader.CheckBrush), and all brushes share the one leaf;
  textures/base/wall: x -320..-288, y -256..256, z 0..128 -> GL x -320..-288, y 0..128, z -256..256.
  Top faces drawn: floor, pad, wall (check/active undrawn)."""
import os, struct

def bsp(boxes, spawn):
    """boxes: (material, (x0,y0,z0), (x1,y1,z1), draw_top); the first box is the floor."""
    mats = []
    for b in boxes:
        if b[0] not in mats: mats.append(b[0])
    planes = b''; brushes = b''; sides = b''; verts = b''; mesh = b''; faces = b''; nf = 0
    for i, (m, lo, hi, top) in enumerate(boxes):
        t = mats.index(m)
        for n, d in (((0, 0, 1), hi[2]), ((0, 0, -1), -lo[2]), ((1, 0, 0), hi[0]), ((-1, 0, 0), -lo[0]),
                     ((0, 1, 0), hi[1]), ((0, -1, 0), -lo[1])):
            planes += struct.pack('<4f', *n, d)
        brushes += struct.pack('<3i', 6 * i, 6, t)
        sides += b''.join(struct.pack('<2i', 6 * i + k, t) for k in range(6))
        if top:
            for x, y in ((lo[0], lo[1]), (hi[0], lo[1]), (hi[0], hi[1]), (lo[0], hi[1])):
                verts += struct.pack('<10f4B', x, y, hi[2], x / 128, y / 128, 0, 0, 0, 0, 1, 255, 255, 255, 255)
            mesh += struct.pack('<6i', 0, 2, 1, 0, 3, 2)
            faces += struct.pack('<12i12f2i', t, -1, 1, 4 * nf, 4, 6 * nf, 6, -1, 0, 0, 0, 0, *[0] * 11, 1, 0, 0)
            nf += 1
    lo = [min(b[1][k] for b in boxes) for k in range(3)]
    hi = [max(b[2][k] for b in boxes) + (512 if k == 2 else 0) for k in range(3)]
    ent = ('{\n"classname" "worldspawn"\n}\n{\n"classname" "info_player_deathmatch"\n'
           '"origin" "%g %g %g"\n}\n' % spawn).encode() + b'\0'
    lumps = [ent, b''.join(struct.pack('<64s2i', m.encode(), 0, 1) for m in mats), planes,
             struct.pack('<3i3i3i', 1, -1, -1, *lo, *hi),
             struct.pack('<2i3i3i4i', 0, 0, *lo, *hi, 0, nf, 0, len(boxes)),
             struct.pack('<%di' % nf, *range(nf)), struct.pack('<%di' % len(boxes), *range(len(boxes))),
             b'', brushes, sides, verts, mesh, b'', faces, b'', b'', b'']
    head = b'IBSP' + struct.pack('<i', 46); off = 8 + 17 * 8
    for l in lumps:
        head += struct.pack('<2i', off, len(l)); off += len(l)
    return head + b''.join(lumps)

def floor(top=0, m='textures/base/floor'):
    return (m, (-1536, -1536, top - 64), (1536, 1536, top), True)

def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f: f.write(data)

if __name__ == '__main__':
    for n in range(1, 16):
        top = -40 if n in (12, 14) else 0
        write('src/main/assets/bsp/n%d.bsp' % n, bsp([floor(top)], (0, 0, top + 64)))
    pad = [floor(), ('textures/test/piste2', (-64, -64, 0), (64, 64, 8), True)]
    write('src/test/assets/bsp/pad.bsp', bsp(pad, (0, 0, 72)))
    cubes = [('textures/test/%s%d' % (k, n), (200 * n - 16, s - 16, 40), (200 * n + 16, s + 16, t + 4 * n), False)
             for k, s, t in (('check', 200, 76), ('active', -200, 78)) for n in range(1, 7)]
    write('src/test/assets/bsp/rules.bsp',
          bsp(pad + cubes + [('textures/base/wall', (-320, -256, 0), (-288, 256, 128), True)], (0, 0, 72)))

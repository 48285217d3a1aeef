/*
 * Turns one BSP face into three float buffers ready for OpenGL ES drawing: positions (3 floats per
 * vertex), texture coordinates and lightmap coordinates (2 each). Polygon and mesh faces are both
 * expanded through the face's mesh-index list into a plain triangle list; other face types leave
 * the buffers null and the counts zero. While copying, it tracks the axis-aligned bounding box of
 * the face. It flags a face as horizontal when its y is constant, unless its texture name matches
 * one of several excluded prefixes.
 */
package com.fenrezo.helidroid_full2.bsp;

import android.util.Log;

import com.fenrezo.helidroid_full2.Utils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class FaceVertexArray
{
    /**
     * Face type codes compared against face.type; only POLYGON_FACE and MESH_FACE produce
     * geometry.
     */
    public static final int POLYGON_FACE = 1;
    public static final int PATCH_FACE = 2;
    public static final int MESH_FACE = 3;
    public static final int BILLBOARD_FACE = 4;

    public FloatBuffer vertexBuffer; // Vertices
    public FloatBuffer decalBuffer; // Texture coordinates
    public FloatBuffer lightmapBuffer; // Lightmap coordinates
    public int numTriangles = 0; // Count of triangles
    public int numVertices = 0; // Count of vertices
    /**
     * GL draw mode and number of vertices to draw from the buffers, as set by the parse method.
     */
    public int primitive;
    public int count;
    public boolean isHorizontal = false;
    /**
     * Axis-aligned bounding box of the face's vertex positions, filled in while the buffers are
     * built.
     */
    public float minX, minY, minZ;
    public float maxX, maxY, maxZ;

    public FaceVertexArray(BspLoader.BSP3Face face, BspLoader.BSP3Vertex[] _vertices,
                           BspLoader.BSP3Indices[] _meshIndices, String nameTexture)
    {
        createVertexArray(face, _vertices, _meshIndices, nameTexture);
    }

    /**
     * Public, so an instance can be rebuilt for another face; each polygon or mesh call replaces
     * all three buffers.
     */
    public void createVertexArray(BspLoader.BSP3Face face, BspLoader.BSP3Vertex[] _vertices,
                                  BspLoader.BSP3Indices[] _meshIndices, String nameTexture)
    {
        if (face.type == POLYGON_FACE)
        {
            // polygon faces are built from their mesh vertices as well
            parseMeshFace(face, _vertices, _meshIndices, nameTexture);
        }
        else if (face.type == MESH_FACE)
        {
            parseMeshFace(face, _vertices, _meshIndices, nameTexture);
        }
    }

    private void parseMeshFace(BspLoader.BSP3Face face, BspLoader.BSP3Vertex[] _vertices,
                               BspLoader.BSP3Indices[] _meshIndices, String nameTexture)
    {
        // Every three consecutive entries form one triangle, so count equals the number of mesh
        // vertices, not triangles.
        primitive = GL10.GL_TRIANGLES;
        count = face.numMeshverts;
        vertexBuffer = Utils.createFloatBuffer(face.numMeshverts * 3);
        decalBuffer = Utils.createFloatBuffer(face.numMeshverts * 2);
        lightmapBuffer = Utils.createFloatBuffer(face.numMeshverts * 2);
        for (int i = 0; i < face.numMeshverts; i++)
        {
            // Mesh index offsets are relative to the face's first vertex: with firstVertex 100 and
            // offset 2, vertex 102 is read.
            final int index = _meshIndices[face.firstMeshvert + i].offset;
            final BspLoader.BSP3Vertex curVertex = _vertices[face.firstVertex + index];
            // The first vertex seeds the bounds; with zero mesh vertices the loop never runs and
            // the bounds keep their earlier values (0 on a new object).
            if (i == 0)
            {
                minX = curVertex.vPosition.x;
                minY = curVertex.vPosition.y;
                minZ = curVertex.vPosition.z;
                maxX = curVertex.vPosition.x;
                maxY = curVertex.vPosition.y;
                maxZ = curVertex.vPosition.z;
            }
            else
            {
                if (curVertex.vPosition.x < minX) minX = curVertex.vPosition.x;
                if (curVertex.vPosition.y < minY) minY = curVertex.vPosition.y;
                if (curVertex.vPosition.z < minZ) minZ = curVertex.vPosition.z;
                if (curVertex.vPosition.x > maxX) maxX = curVertex.vPosition.x;
                if (curVertex.vPosition.y > maxY) maxY = curVertex.vPosition.y;
                if (curVertex.vPosition.z > maxZ) maxZ = curVertex.vPosition.z;

            }
            // Absolute puts write slot i directly and leave each buffer's position at 0.
            vertexBuffer.put(i * 3 + 0, curVertex.vPosition.x);
            vertexBuffer.put(i * 3 + 1, curVertex.vPosition.y);
            vertexBuffer.put(i * 3 + 2, curVertex.vPosition.z);

            decalBuffer.put(i * 2 + 0, curVertex.vTextureCoord[0]);
            decalBuffer.put(i * 2 + 1, curVertex.vTextureCoord[1]);

            lightmapBuffer.put(i * 2 + 0, curVertex.vLightmapCoord[0]);
            lightmapBuffer.put(i * 2 + 1, curVertex.vLightmapCoord[1]);
        }
        // isHorizontal is assigned only when every vertex has the same y; otherwise it keeps its
        // previous value, false on a new object.
        if (minY == maxY)
        {
            if (nameTexture.startsWith("textures/xmas/grass")) isHorizontal = false;
            else if (nameTexture.startsWith("textures/xmas/boule")) isHorizontal = false;
            else if (nameTexture.startsWith("textures/test/check")) isHorizontal = false;
            else if (nameTexture.startsWith("textures/test/active")) isHorizontal = false;
            else if (nameTexture.startsWith("textures/test/invis")) isHorizontal = false;
            else if (nameTexture.startsWith("textures/common/full_clip")) isHorizontal = false;
            else if (nameTexture.startsWith("textures/xmas/wood")) isHorizontal = false;
            else
                isHorizontal = true;
        }
        numTriangles = vertexBuffer.remaining() / 3;
        numVertices = vertexBuffer.remaining();
        ((Buffer) vertexBuffer).position(0);
        ((Buffer) decalBuffer).position(0);
        ((Buffer) lightmapBuffer).position(0);
    }

    private void parsePolygonFace(BspLoader.BSP3Face face, BspLoader.BSP3Vertex[] _vertices)
    {
        primitive = GL10.GL_TRIANGLE_FAN;
        count = face.numVertices;
        vertexBuffer = Utils.createFloatBuffer(face.numVertices * 3);
        decalBuffer = Utils.createFloatBuffer(face.numVertices * 2);
        lightmapBuffer = Utils.createFloatBuffer(face.numVertices * 2);
        Log.i("Heli", String.valueOf(face.numVertices));
        for (int i = 0; i < face.numVertices; i++)
        {
            final BspLoader.BSP3Vertex curVertex = _vertices[face.firstVertex + i];

            vertexBuffer.put(i * 3 + 0, curVertex.vPosition.x);
            vertexBuffer.put(i * 3 + 1, curVertex.vPosition.y);
            vertexBuffer.put(i * 3 + 2, curVertex.vPosition.z);

            Log.i("Heli", String.valueOf(curVertex.vPosition.x) + " - " + String.valueOf(curVertex.vPosition.y)
                    + " - "
                    + String.valueOf(curVertex.vPosition.z));

            decalBuffer.put(i * 2 + 0, curVertex.vTextureCoord[0]);
            decalBuffer.put(i * 2 + 1, curVertex.vTextureCoord[1]);

            lightmapBuffer.put(i * 2 + 0, curVertex.vLightmapCoord[0]);
            lightmapBuffer.put(i * 2 + 1, curVertex.vLightmapCoord[1]);
        }
    }

}

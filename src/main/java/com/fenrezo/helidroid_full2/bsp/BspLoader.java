package com.fenrezo.helidroid_full2.bsp;

import android.content.Context;
import android.util.Log;

import com.fenrezo.helidroid_full2.Font;
import com.fenrezo.helidroid_full2.Frustum;
import com.fenrezo.helidroid_full2.Mission;
import com.fenrezo.helidroid_full2.PhysiqueMap;
import com.fenrezo.helidroid_full2.Texture;
import com.fenrezo.helidroid_full2.Utils;
import com.fenrezo.helidroid_full2.Vector;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import javax.microedition.khronos.opengles.GL10;

public class BspLoader {
	private static final int LUMP_BRUSHES = 8;  // An array of brush structures
	private static final int LUMP_BRUSHSIDES = 9;  // An array of brush side structures
	private static final int LUMP_ENTITIES = 0;  // Game-related object descriptions
	private static final int LUMP_EFFECTS = 12;  // An array of effects structures
    public static final int PATCH_FACE = 2;      // This is a Bezier patch face
    public static final int MESH_FACE = 3;		 // This is a Mesh face
    public static final int BILLBOARD_FACE = 4;  // This is a Billboard face
    public static final int POLYGON_FACE = 1;    // This is a regular face
    private static final int LUMP_LEAFBRUSHES = 6;  // An array of indices into the leaves brushes array
    private static final int LUMP_LEAFFACES = 5;  // An array of indices into the leaves faces array

    private static final int LUMP_FACES = 13;  // An array of face structures
    
    private static final int LUMP_INDICES = 11;  // An array of ints to be used to index
                                                 // vertices into a triangle list
        private static final int LUMP_LEAVES = 4;  // An array of leaf structures
                                                 
        private static final int LUMP_LIGHTMAPS = 14;  // An array of lightmap structures
        private static final int LUMP_LIGHTVOLS = 15;  // An array of light volume structures
        private static final int LUMP_MATERIALS = 1;  // An array of material (texture) structures
        private static final int LUMP_MODELS = 7;  // An array of "models" or sub-objects as
                                                 // sub-levels within the level structure
        private static final int LUMP_MAXLUMP = 17;  // The number of different lump types
        private static final int LUMP_NODES = 3;  // An array of bsp tree node structures
        private static final int LUMP_PLANES = 2;  // An array of planes for bsp tree traversal
        

        private static final int LUMP_VERTICES = 10;  // An array of vertex structures. This holds all of the
                                                 // vertices for each level segment.  They are accessed by
                                                 // the faces and mesh verts.
        private static final int LUMP_VISDATA = 16;  // Compressed bitset per cluster, used to determine
                                                 // whether faces need to be drawn which are in the
                                                 // view frustum.
        
        private int count_check=0;
        
        private int TYPE_RAY = 0;          ///< We are testing a line trace
        private int TYPE_SPHERE = 1;       ///< We are testing a sphere
        private int TYPE_BOX = 2;
        private Vector m_vTraceMins = new Vector(0,0,0);       ///< The min point of our AABB from a box trace, (0,0,0) if line trace
        private Vector m_vTraceMaxs = new Vector(0,0,0);       ///< The max point of our AABB from a box trace, (0,0,0) if line trace
        private Vector m_vExtents = new Vector(0,0,0);           ///< The extents of the AABB from a box trace, (0,0,0) if line trace

    	private int m_traceType;              ///< The type of trace, (RAY, SPHERE, or BOX)
    	private float     m_traceRatio;             ///< This is the distance (0...1) we traveled based on collision
    	private float     m_traceRadius;            ///< If we are doing a sphere collision, this holds the radius
    	public Vector m_vCollisionNormal = new Vector(0,0,0);   ///< This stores the normal of the wall that the collision occured on
       

    public BSP3Header header;
    
    public String entities;
    
    private int numVertices;
    public BSP3Vertex[] vertices;
    
    private int numFaces;
    public BSP3Face[] faces;
    
    private int numIndices;
    public BSP3Indices[] indices;
    
    private int numMaterials;
    public BSP3Material[] materials;
    private Texture myTexture; 
    
    private int numLightmaps;
    public BSP3Lightmap[] lightmaps;
    private Texture myTextureLight; 
    
    private int numNodes;
    public BSP3Node[] nodes;
    
    private int numLeaves;
    public BSP3Leaf[] leaves;
    
    private int numLeafFaces;
    public BSP3LeafFace[] leafFaces;
    
    private int numPlanes;
    public BSP3Plane[] planes;
    
    public BSP3Visdata visdata;
    
    private int numLeafBrushes;
    public BSP3LeafBrush[] leafBrushes;
    
    private int numBrushes;
    public BSP3Brush[] brushes;
    
    private int numBrushsides;
    public BSP3Brushside[] brushsides;
    
    Mission myMission;
    public Font myFont;
    public boolean m_bCollided;
    public float m_vLASTHorizontalDistance;
    public float m_vLASTPlaneDistance;
    public float m_vPlaneDistance;
    public String m_TextureCollision;
    public PhysiqueMap physiqueMap;
    
    public int visibleFaces;
    
    private static float kEpsilon = 1.f/32.f;           ///< This is a very small number we use as a buffer
    
    private Bitset m_FacesDrawn;
    
    public BspLoader(Context context, GL10 gl, String Filename, Font myFont, PhysiqueMap physiqueMap, Mission myMission) {
    	this.physiqueMap = physiqueMap;
    	this.myMission = myMission;
    	this.myFont = myFont;
    	
    
    	try {
    		InputStream fileBsp = context.getAssets().open(Filename);
            BinaryFileReader file = new BinaryFileReader(fileBsp);
            header = new BSP3Header(file);
            
            // A wrong magic value or version is only logged, and loading carries on regardless.
            if (!header.magic.equals("IBSP") || header.version != 0x2e) {
    			Log.i("Heli","Format Bsp Incorrect");
            }

             file.setOffset(header.lumps[LUMP_ENTITIES].offset);
             entities = file.readString(header.lumps[LUMP_ENTITIES].length);
        
            file.setOffset(header.lumps[LUMP_VERTICES].offset);
            // Every lump holds fixed-size records, so count = length / record size. A vertex takes
            // 44 bytes: 10 floats plus 4 colour bytes.
            numVertices = header.lumps[LUMP_VERTICES].length / 44;
            vertices = new BSP3Vertex[numVertices];
            for (int i = 0; i < numVertices; i++) {
	            vertices[i] = new BSP3Vertex(file);	
            }
            
            file.setOffset(header.lumps[LUMP_FACES].offset);
            // A face takes 104 bytes: 12 ints, 12 floats and 2 ints.
            numFaces = header.lumps[LUMP_FACES].length / 104;
            faces = new BSP3Face[numFaces];
            for (int i = 0; i < numFaces; i++) {
	            faces[i] = new BSP3Face(file);	
            }
            
            file.setOffset(header.lumps[LUMP_INDICES].offset);
            numIndices = header.lumps[LUMP_INDICES].length / 4;
            indices = new BSP3Indices[numIndices];
            for (int i = 0; i < numIndices; i++) {
	            indices[i] = new BSP3Indices(file);	
            }
            
            file.setOffset(header.lumps[LUMP_MATERIALS].offset);
            // A material takes 72 bytes: a 64-byte name plus two ints. Each name's texture is
            // loaded in order, so texture slot i matches material i.
            numMaterials = header.lumps[LUMP_MATERIALS].length / 72;
            materials = new BSP3Material[numMaterials];
            myTexture = new Texture(gl, context, numMaterials);
            for (int i = 0; i < numMaterials; i++) {
	            materials[i] = new BSP3Material(file);	
	            myTexture.loadTextureFromBsp(materials[i].name);
            }
           
            
            file.setOffset(header.lumps[LUMP_LIGHTMAPS].offset);
            // Each lightmap is a 128x128 RGB image, 49152 bytes.
            numLightmaps = header.lumps[LUMP_LIGHTMAPS].length / (128*128*3);
            lightmaps = new BSP3Lightmap[numLightmaps];
            myTextureLight = new Texture(gl, context, numLightmaps);
            for (int i = 0; i < numLightmaps; i++) {
	            lightmaps[i] = new BSP3Lightmap(file);	
	            lightmaps[i].textureID = myTextureLight.createLightmapTexture(lightmaps[i].data, 128, 128);
            }
            // Only the GL texture ids kept by myTextureLight are used after this point, so the
            // pixel arrays are dropped here.
            lightmaps = null;
                        
            file.setOffset(header.lumps[LUMP_NODES].offset);
            // A node takes 36 bytes: plane, front and back, plus two integer bounding corners.
            numNodes = header.lumps[LUMP_NODES].length / 36;
            nodes = new BSP3Node[numNodes];
            for (int i = 0; i < numNodes; i++) {
	            nodes[i] = new BSP3Node(file);	
            }  
            
            file.setOffset(header.lumps[LUMP_LEAVES].offset);
            // A leaf takes 48 bytes, which is 12 ints.
            numLeaves = header.lumps[LUMP_LEAVES].length / 48;
            leaves = new BSP3Leaf[numLeaves];
            for (int i = 0; i < numLeaves; i++) {
	            leaves[i] = new BSP3Leaf(file);	
            }    
            
            file.setOffset(header.lumps[LUMP_LEAFFACES].offset);
            numLeafFaces = header.lumps[LUMP_LEAFFACES].length / 4;
            leafFaces = new BSP3LeafFace[numLeafFaces];
            for (int i = 0; i < numLeafFaces; i++) {
	            leafFaces[i] = new BSP3LeafFace(file);	
            }  

            file.setOffset(header.lumps[LUMP_PLANES].offset);
            // A plane takes 16 bytes: a normal of 3 floats plus a distance.
            numPlanes = header.lumps[LUMP_PLANES].length / 16;
            planes = new BSP3Plane[numPlanes];
            for (int i = 0; i < numPlanes; i++) {
	            planes[i] = new BSP3Plane(file);	
            }  
            
            // With an empty vis lump, visdata stays null and isClusterVisible treats everything as
            // visible.
            if (header.lumps[LUMP_VISDATA].length > 0) {
            	file.setOffset(header.lumps[LUMP_VISDATA].offset);
            	visdata = new BSP3Visdata(file);	
            } 
            
            file.setOffset(header.lumps[LUMP_LEAFBRUSHES].offset);
            numLeafBrushes = header.lumps[LUMP_LEAFBRUSHES].length / 4;
            leafBrushes = new BSP3LeafBrush[numLeafBrushes];
            for (int i = 0; i < numLeafBrushes; i++) {
	            leafBrushes[i] = new BSP3LeafBrush(file);	
            }  
            
            file.setOffset(header.lumps[LUMP_BRUSHES].offset);
            numBrushes = header.lumps[LUMP_BRUSHES].length / 12;
            brushes = new BSP3Brush[numBrushes];
            for (int i = 0; i < numBrushes; i++) {
	            brushes[i] = new BSP3Brush(file);	
            }  
            
            file.setOffset(header.lumps[LUMP_BRUSHSIDES].offset);
            numBrushsides = header.lumps[LUMP_BRUSHSIDES].length / 8;
            brushsides = new BSP3Brushside[numBrushsides];
            for (int i = 0; i < numBrushsides; i++) {
	            brushsides[i] = new BSP3Brushside(file);	
            }  
            
            // This needs faces, vertices, indices and materials already loaded, because each array
            // looks up its material name.
            createFaceVertexArrays(faces, vertices, indices);
            
            // One bit per face. It stops a face shared by several leaves from being drawn twice in
            // a frame.
            m_FacesDrawn = new Bitset(numFaces);
           
    	} catch (IOException e) 
    	{
    		// On an IO failure the loader is left partly filled, and later calls may find null
    		// arrays.
    		e.printStackTrace();
    	}
    }
    
    public void draw(GL10 gl, Vector vPos, Frustum myFrustum, Vector vPositionHeli) {
    	// -1000 acts as "no floor found yet". It ends up as the top height of the highest
    	// horizontal drawn face that lies under the helicopter in x/z and below its y.
    	m_vLASTHorizontalDistance = -1000;
    	
    	// Faces are wound clockwise. Front face is set back to counter-clockwise at the end for
    	// the rest of the scene.
    	gl.glFrontFace(GL10.GL_CW);
    	
    	gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    	gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);   
    	
    	// Must be cleared every frame, or faces drawn last frame would be skipped.
    	m_FacesDrawn.ClearAll();
    	
    	int leafIndex = findCameraLeaf(vPos);
        // The cluster may be negative outside the map; isClusterVisible then shows everything.
        int cluster = leaves[leafIndex].cluster;
        
        visibleFaces = 0;
        
        for(int i = 0; i < numLeaves; i++)	{
        	BSP3Leaf pLeaf = leaves[i];
        	// If the current leaf can't be seen from our camera, continue on
        	if((physiqueMap.checkVIS == false) || isClusterVisible(cluster, pLeaf.cluster))					
        	{
	            // Check if the leaf's bounding box is in our camera's view
	            if(myFrustum.BoxInFrustum(pLeaf.mins.x, pLeaf.mins.y, pLeaf.mins.z, pLeaf.maxs.x, pLeaf.maxs.y, pLeaf.maxs.z))
	            {
	                int faceCount = pLeaf.numLeafFaces;
	               
	                // Draw all the faces of this leaf.  We have an offset and number of faces
	                // that we need to grab from our leafFaces array (starting at the leafFace offset).
	               
	                for (int j = 0; j < faceCount; j++)	
	                {
	                    // Grab the current rendered face index from the leaf faces array
	                    int faceIndex = leafFaces[pLeaf.firstLeafFace+j].faceIndex;
	                    BSP3Face pFace = faces[faceIndex];
	                    if(myFrustum.BoxInFrustum(pFace.faceVertexArray.minX, pFace.faceVertexArray.minY, pFace.faceVertexArray.minZ, pFace.faceVertexArray.maxX, pFace.faceVertexArray.maxY, pFace.faceVertexArray.maxZ))
	                    {
		                    // Only polygon and mesh faces are drawn. Patches and billboards are
		                    // skipped.
		                    if ((pFace.type == POLYGON_FACE) || (pFace.type == MESH_FACE))
		                    {
		                    	// The face is marked as drawn before the floor test, so each face
		                    	// is counted and rendered at most once per frame.
		                    	if (!m_FacesDrawn.On(faceIndex))
			                    {
		                    		visibleFaces++;
		                    		m_FacesDrawn.Set(faceIndex);
			                    	if ((pFace.faceVertexArray.isHorizontal == true)
			                    	&& (vPositionHeli.x >= pFace.faceVertexArray.minX) && (vPositionHeli.x <= pFace.faceVertexArray.maxX)
								 	&& (vPositionHeli.z >= pFace.faceVertexArray.minZ) && (vPositionHeli.z <= pFace.faceVertexArray.maxZ)
								 	&& (pFace.faceVertexArray.maxY > m_vLASTHorizontalDistance) && (pFace.faceVertexArray.maxY < vPositionHeli.y)) {
								 		m_vLASTHorizontalDistance = pFace.faceVertexArray.maxY;
								 	}
									RenderFace(pFace, gl);
			                    }
		                    }
	                    }
	                }
	            }
        	}
        }
        
        // Turns off unit 1's coordinate array and leaves texture unit 0 active, its arrays off,
        // for later drawing, since RenderFace can switch to unit 1.
    	gl.glClientActiveTexture(GL10.GL_TEXTURE1);
    	gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glActiveTexture(GL10.GL_TEXTURE0);
    	gl.glClientActiveTexture(GL10.GL_TEXTURE0);
    	
    	gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);   
    	gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    	
    	gl.glFrontFace(GL10.GL_CCW);
    }

    public void RenderFace(BSP3Face pFace, GL10 gl) {
    	// While checkpoints are hidden, a face is drawn only if physiqueMap accepts its material
    	// name.
    	if (myMission.isHideCheckPoint == false
    		|| physiqueMap.isDrawFace(materials[pFace.textureID].name))
    	{
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, pFace.faceVertexArray.vertexBuffer);

			gl.glActiveTexture(GL10.GL_TEXTURE0);
			gl.glClientActiveTexture(GL10.GL_TEXTURE0);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			// Bind the texture index that we have stored in our face information
			gl.glBindTexture(GL10.GL_TEXTURE_2D, myTexture.textureIDs[pFace.textureID]);
			physiqueMap.setColor(gl, materials[pFace.textureID].name, myMission);

			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, pFace.faceVertexArray.decalBuffer);

			// If the face has a lightmap, lets bind it as the second texture
			// that needs to be blended together with our first texture.
			int lightmapId = pFace.lightmapIndex;
			// A negative lightmap index means the face has no lightmap. Only unit 0 is used then.
			if (lightmapId >= 0)
			{
				// set the second texture to slot 1 so we can apply the lightmap.
				gl.glActiveTexture(GL10.GL_TEXTURE1);
				gl.glClientActiveTexture(GL10.GL_TEXTURE1);
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, myTextureLight.textureIDs[lightmapId]);
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, pFace.faceVertexArray.lightmapBuffer);
			}

			// Draws count vertices as a plain triangle list, so count is expected to be a multiple
			// of 3.
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, pFace.faceVertexArray.count);
			gl.glDisable(GL10.GL_TEXTURE_2D);
    	}
    }
    
    public void createFaceVertexArrays(BSP3Face[] faces, BSP3Vertex[] vertices, BSP3Indices [] indices) {
    	for(BSP3Face face: faces) {
    		face.faceVertexArray = new FaceVertexArray(face, vertices, indices, materials[face.textureID].name);
    	}
    }
    
    public int findCameraLeaf(Vector vPos)
    {
        int index = 0; 
       
        // Loop until we find a leaf index that is less than 0.
        // That will tell us that is the current leaf we are in.
        // We pass in our camera's position to check against a plane.  When we
        // check the camera's position against a plane, we are actually checking which
        // side of the plane the camera is on, the front or back (determined by a positive
        // or negative result).

        while (index >= 0)
        {
            // The current node is the first node in the tree.  The node holds an index
            // into which plane we use to check against the camera position again.  We
            // also have indexes to the next nodes we need to check.
            BSP3Node node = nodes[index];
            BSP3Plane plane = planes[node.plane];
           
            // We use the plane equation to check which side of the plane the point (vPos)
            // is on.  The plane equation looks like this:   Ax + By + Cz + D = d
            float distance = plane.normal.x * vPos.x + plane.normal.y * vPos.y + plane.normal.z * vPos.z - plane.dist;
           
            // We go down the BSP tree from node to node, depending on if we are in front of
            // the current node's plane or behind it.  When we eventually hit a leaf (negative index)
            // that will be out final leaf that our camera resides in.
            if (distance >= 0) 
            	index = node.front; 
            else 
            	index = node.back;
        }

        // Nodes store child leaves as negative numbers, encoded as -(leafIndex + 1). This decodes
        // the final child index into a leaf array index: -1 gives leaf 0 and -5 gives leaf 4.
        return -(index + 1);
    }

    public boolean isClusterVisible(int visCluster, int testCluster)
    {
        // Make sure we have valid vis data and that our cluster index is not -1 (outside/in solid).
        // When we don't have vis data, clusterIndex will be equal to -1 and we don't do anything,
        // since the default behavior is to just draw everything.
        if ((visCluster < 0) || (visdata == null)) return true;
        
        // Each cluster owns a row of vectorSize bytes, and each byte covers 8 clusters. For
        // example, with visCluster 3, vectorSize 8 and testCluster 13, the byte index is 3*8 +
        // 13/8 = 25.
        int i = visCluster*(visdata.vectorSize) + testCluster / 8;
        int val = visdata.vecs[i];
        // Picks the bit for testCluster inside that byte. For testCluster 13 this is 1 << (13 & 7)
        // = 32. Bytes are signed, but the mask is a single bit in the low byte, so sign extension
        // never changes the result.
        int vec = (1 << (testCluster&7));
        int result = val & vec;
        
        boolean yn = false;
    	if (result > 0) {
    		yn = true;
    	}

        return yn;
    }

    
    ///////////////////////////// Trace Sphere \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\
    public Vector TraceSphere(Vector vStart, Vector vEnd, float radius) {
    	// m_vLASTPlaneDistance is not reset here, unlike in TraceRay.
    	m_traceType = TYPE_SPHERE;
    	m_bCollided = false;
    	m_traceRadius = radius;
        return Trace(vStart, vEnd);
    }
    
    public Vector TraceRay(Vector vStart, Vector vEnd) {
    	m_traceType = TYPE_RAY;
    	m_bCollided = false;
    	// -100 is the starting floor value, so the first recorded plane must lie above it.
    	m_vLASTPlaneDistance = -100;
        return Trace(vStart, vEnd);
    }
    
    public Vector TraceBox(Vector vStart, Vector vEnd, Vector vMin, Vector vMax) {
    	count_check = 0 ;
    	m_traceType = TYPE_BOX;
        m_vTraceMaxs = vMax;
        m_vTraceMins = vMin;
        m_bCollided = false;
        // Extents hold the largest absolute reach of the box on each axis. For example, mins
        // (-2,-1,-3) and maxs (1,4,2) give extents (2,4,3).
        m_vExtents.x = (-m_vTraceMins.x > m_vTraceMaxs.x) ? -m_vTraceMins.x : m_vTraceMaxs.x;
        m_vExtents.y = (-m_vTraceMins.y > m_vTraceMaxs.y) ? -m_vTraceMins.y : m_vTraceMaxs.y;
        m_vExtents.z = (-m_vTraceMins.z > m_vTraceMaxs.z) ? -m_vTraceMins.z : m_vTraceMaxs.z;
        return Trace(vStart, vEnd);
    }

    ///////////////////////////// Trace \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\
    
	private Vector Trace(Vector vStart, Vector vEnd)	// BSP tree recursive function
	{
		// Starts the trace as unobstructed, before the tree walk from the root node.
		m_traceRatio = 1.0f;
	    CheckNode(0, 0.0f, 1.0f, vStart, vEnd);
	    
	    // If the traceRatio is STILL 1, then we never collided
	    if(m_traceRatio == 1)
	        return vEnd;
	    else												// We collied but by how much?  Return that percent along the movement vector
	    {
	    	// While checkpoints are hidden, a box trace that hits a texture accepted by
	    	// isCollisionHeli passes straight through to the requested end point.
	    	if ((myMission.isHideCheckPoint == true) && (m_traceType == TYPE_BOX)
	    	&& (physiqueMap.isCollisionHeli(m_TextureCollision)))
	    		return vEnd;
	    	else {
		        // Find the collision position using our vector and the current percentage of the ray we traveled
		        Vector vNewPosition = Vector.Add(vStart, Vector.Multiple(Vector.Sub(vEnd, vStart), m_traceRatio));
		        		        
		        if(m_traceType == TYPE_BOX) {
			        // Calculate where to put the new destination for the sliding vector.
					Vector vMove = Vector.Sub(vEnd,vNewPosition); // Move from the endpoint to where we collided.
		
					                    // dist is the distance to travel from the endpoint directly towards the plane
					float dist = Vector.Dot(vMove, m_vCollisionNormal);
					                    
					// Project vDest from the end point to where it collides with where the plane goes through.
					// Then we have our slide vector, the direction we are sliding against that plane.
					Vector vEndPosition = Vector.Sub(vEnd,Vector.Multiple(m_vCollisionNormal,dist));
							
					// count_check is reset only by TraceBox, and every CheckNode call in the slide
					// recursion adds to it. Past 1000 visits the slide stops and the trace returns
					// the start point, so the box does not move at all.
					if (count_check > 1000) {
						return vStart;
					}
			        // Calculate and return our test trace from our new position to our new ending slide vector
			        return Trace(vNewPosition, vEndPosition);
		        }
		        else {
		            return vNewPosition;
		        }
	    	}
	    }
	}


	private void CheckNode(int nodeIndex, float startRatio, float endRatio, Vector vStart, Vector vEnd )	// BSP tree recursive function
	{
		count_check++;
		
	    if(nodeIndex < 0)	{					
	        // Same leaf encoding as findCameraLeaf: node index -3 means leaf 2.
	        BSP3Leaf pLeaf = leaves[-(nodeIndex+1)];
	        
	        for(int i = 0; i < pLeaf.numLeafBrushes; i++)	// Loop through and check all of the brushes for collision
	        {
	            BSP3Brush pBrush = brushes[leafBrushes[pLeaf.firstLeafBrush + i].brushIndex];
	            if(pBrush.numBrushsides > 0)	// If we have brushes and we collide with them, then we know we hit a wall.
	            	CheckBrush(pBrush, vStart, vEnd);
	        }
	        
	        return;
	    }
	    
	    BSP3Node pNode = nodes[nodeIndex];
	    BSP3Plane pPlane = planes[pNode.plane];
	    
	    float startDistance = Vector.Dot(vStart, pPlane.normal) - pPlane.dist;
	    float endDistance = Vector.Dot(vEnd, pPlane.normal) - pPlane.dist;
	    float offset = 0.0f;
	    
	    // Offset will equal 0 for a ray trace but with sphere or box collision, we will have an offset.
	    // We check the collision type to be sphere or box and adjust our offset for the plane we are checking.
	    if(m_traceType == TYPE_SPHERE)	{  
	    	offset = m_traceRadius;
	    } else if(m_traceType == TYPE_BOX) {
	        // Box offset is the box's extents projected onto the plane normal. For example,
	        // extents (2,4,3) against normal (0,1,0) give an offset of 4.
	        offset =    (Math.abs((m_vExtents.x * pPlane.normal.x)) +
	                            Math.abs((m_vExtents.y * pPlane.normal.y)) + 
	                            Math.abs((m_vExtents.z * pPlane.normal.z)) );
	    }
	      
	    // If both points are in front of the current splitter plane, then check the front node again
	    if(startDistance >= offset && endDistance >= offset)	{
	    	CheckNode(pNode.front, startDistance, endDistance, vStart, vEnd);
	    } else {
	    	// If both points are behind the current splitter plane, then check the back node again
	         if(startDistance < -offset && endDistance < -offset)		{
	        	 CheckNode( pNode.back, startDistance, endDistance, vStart, vEnd);
	         } else {
	        	 // If we made it here, then the collision must still deal with something
	        	 
	        	 // RATIO1 = the ratio from the beginning of our ray to the begining of the first point
	        	 // RATIO2 = the ratio from the begining of our ray to the begining of the second point
	        	 
	        	 float Ratio1 = 1.0f;
	        	 float Ratio2 = 0.0f;
	        	 
	            // By default the front side of the plane is checked first.
	        	 int side = pNode.front;
	        	 
	        	 float inverseDistance = 0;
	        	 
	        	 // If startDistance equals endDistance (a segment parallel to the plane within the
	        	 // offset band), the ratios keep 1 and 0. The whole segment is then checked on the
	        	 // front side and again on the back side.
	        	 if(startDistance < endDistance)	{
	        		 side = pNode.back;	// Store the side as the back side so we know which side to check first.
	        		               
	                // Here we create 2 ratios (percentages through the ray) for the collision point
	                // We want the universal epsilon to avoid the ray skipping through walls.
	        		 
	                inverseDistance = 1.0f / (startDistance - endDistance);
	                // The epsilon widens the split on both sides, so the near part stops just
	                // short of the plane and the far part starts just past it. Both ratios are
	                // clamped to 0..1 below.
	                Ratio1 = (startDistance - offset - kEpsilon) * inverseDistance;
	                Ratio2 = (startDistance + offset + kEpsilon) * inverseDistance;
	            }
	        	 else	// Else, it must go to the front side.
	            if(startDistance > endDistance)
	            {
	                inverseDistance = 1.0f / (startDistance - endDistance);
	                Ratio1 = (startDistance + offset + kEpsilon) * inverseDistance;
	                Ratio2 = (startDistance - offset - kEpsilon) * inverseDistance;
	            }
	        	 	            
	            // Make sure that we have valid ratios to split the ray by (clamped to 0..1)
	            if(Ratio1 < 0) Ratio1 = 0; else if(Ratio1 > 1) Ratio1 = 1;
	            if(Ratio2 < 0) Ratio2 = 0; else if(Ratio2 > 1) Ratio2 = 1;

	            // Now that we have the ratios, we want to find the point on the line (split up through those ratios)
	            // This will be the mid-point of where we are splitting from an old starting point to a new starting plane.
	            float middleRatio = startRatio + ((endRatio - startRatio) * Ratio1);	// Find the mid-point ratio (between the start and end ratio)
	            // The midpoint is computed from this call's own vStart and vEnd, so Ratio1 is
	            // local to this segment. middleRatio instead tracks the position along the whole
	            // trace.
	            Vector vMiddle = Vector.Add(vStart, Vector.Multiple(Vector.Sub(vEnd, vStart), Ratio1));	// Get the actual mid point in 3D space
	            CheckNode( side, startRatio, middleRatio, vStart, vMiddle);	// Now traverse down the BSP on the side we don't collide on

	            // Notice how we sent in the old start of the line, and the new ending point (vmiddle).
	            // Then on the side of the plane that the ending point doesn't reside, we send that
	            // down the BSP.  This continues down the tree until we get a collision.
	        	 
	        	 middleRatio = startRatio + ((endRatio - startRatio) * Ratio2);	// Find the mid-point ratio (between the start and end ratio)
	        	 vMiddle = Vector.Add(vStart, Vector.Multiple(Vector.Sub(vEnd, vStart), Ratio2));	// Get the actual mid point in 3D space

	        	 // The far part goes to the child opposite the side checked first.
	        	 if(side == pNode.back)
	        		 CheckNode( pNode.front, middleRatio, endRatio, vMiddle, vEnd);
	        	 else
	        		 CheckNode( pNode.back, middleRatio, endRatio, vMiddle, vEnd);	// Now traverse down the BSP on the side we don't collide on
	        		
	         }
	    }
	}

	
	// A brush whose hit is not kept (missed, or not nearer) leaves the collision fields as they were.
	private void CheckBrush(BSP3Brush pBrush, Vector vStart, Vector vEnd)
	{
		boolean bCollided = m_bCollided;
		Vector vCollisionNormal = m_vCollisionNormal;
		String textureCollision = m_TextureCollision;
		float traceRatio = m_traceRatio;
		float vPlaneDistance = m_vPlaneDistance;
		float vLASTPlaneDistance = m_vLASTPlaneDistance;

		CheckBrushSides(pBrush, vStart, vEnd);

		if(m_traceRatio == traceRatio)
		{
			m_bCollided = bCollided;
			m_vCollisionNormal = vCollisionNormal;
			m_TextureCollision = textureCollision;
			m_vPlaneDistance = vPlaneDistance;
			m_vLASTPlaneDistance = vLASTPlaneDistance;
		}
	}

	private void CheckBrushSides(BSP3Brush pBrush, Vector vStart, Vector vEnd)
	{
	    // startRatio begins at -1 so the later check can tell that no side was entered.
	    float startRatio = -1.0f;
	    float endRatio = 1.0f;
	    boolean startsOut = false;;
	    
	    
	    for(int i = 0; i < pBrush.numBrushsides; i++)
	    {
	        BSP3Brushside pBrushSide = brushsides[pBrush.firstBrushside + i];
	        BSP3Plane pPlane = planes[pBrushSide.plane];
	        
	        float offset = 0.0f;
	        
	        if(m_traceType == TYPE_SPHERE)
	            offset = m_traceRadius;
	        
	        // A sphere is handled by pushing each brush plane outward by the radius.
	        float startDistance = Vector.Dot(vStart, pPlane.normal) - (pPlane.dist + offset);
	        float endDistance = Vector.Dot(vEnd, pPlane.normal) - (pPlane.dist + offset);
	        
	        Vector vOffset = new Vector(0,0,0);
	        
	        if(m_traceType == TYPE_BOX)
	        {
	            // For a box, the corner used is the one that reaches furthest behind the plane. A
	            // negative normal component picks the max and a positive one picks the min.
	            vOffset.x =  pPlane.normal.x < 0 ? m_vTraceMaxs.x : m_vTraceMins.x;
	            vOffset.y =  pPlane.normal.y < 0 ? m_vTraceMaxs.y : m_vTraceMins.y;
	            vOffset.z =  pPlane.normal.z < 0 ? m_vTraceMaxs.z : m_vTraceMins.z;
	            
	            startDistance = Vector.Dot(Vector.Add(vStart,vOffset), pPlane.normal) - (pPlane.dist);
	            endDistance = Vector.Dot(Vector.Add(vEnd,vOffset), pPlane.normal) - (pPlane.dist);        
	            
	        }
	        
	        // The start point is in front of at least one plane, so it starts outside the brush
	        if(startDistance >= 0) startsOut = true;
	        
	        // If both points are in front of the plane, the ray can't intersect this brush, so get out
	        if(startDistance > 0 && endDistance > 0)
	            return;
	        
	        // Both ends lie behind this side, so this plane does not limit the segment.
	        if(startDistance < 0 && endDistance <= 0)
	            continue;
	        
	        // The segment enters through this plane. The latest entry over all sides is where it
	        // enters the brush.
	        if(startDistance > endDistance)
	        {
	            float Ratio1 = (startDistance - kEpsilon)/(startDistance - endDistance);
	            
	            if(Ratio1 > startRatio)
	            {
	                startRatio = Ratio1;
	                m_bCollided = true;
	                m_vCollisionNormal = pPlane.normal; 
	                m_vPlaneDistance = pPlane.dist;
		            // For ray traces, the texture is recorded only when isCollisionOmbre rejects
		            // the material, and only for the highest plane distance seen since TraceRay
		            // reset it to -100. Other trace types always record the latest entering
		            // brush's texture.
		            if ((m_traceType == TYPE_RAY)
		            && (!physiqueMap.isCollisionOmbre(materials[pBrush.textureID].name, myMission.isHideCheckPoint))) {
		            if ((m_vPlaneDistance > m_vLASTPlaneDistance)) {
			            m_vLASTPlaneDistance = m_vPlaneDistance;
		            	m_TextureCollision = materials[pBrush.textureID].name;
		            }
		            }
		            else {
		            	m_TextureCollision = materials[pBrush.textureID].name;
		            }
	            }
	        }
	        else
	        {
	            // The segment leaves through this plane. The earliest exit over all sides bounds
	            // the hit.
	            float Ratio = (startDistance + kEpsilon)/(startDistance - endDistance);
	            
	            if(Ratio < endRatio)
	                endRatio = Ratio;
	        }
	    }
	    
	    // A trace that starts inside a brush never collides with that brush.
	    if(!startsOut) return;
	    
	    // The hit is kept only if the entry comes before the exit, some plane was entered
	    // (startRatio above -1), and it is nearer than any earlier hit. A slightly negative entry
	    // caused by the epsilon is clamped to 0.
	    if (startRatio < endRatio)	{
		    if(startRatio > -1 && startRatio < m_traceRatio)	{
		        if(startRatio < 0)
		            startRatio = 0;
		        m_traceRatio = startRatio;
		    }
	    }
	    
	}

	public Vector getRandomSpawnPoint() {
		String token;
		// Entities are split on "}", so each token holds one entity's text without its closing
		// brace.
		StringTokenizer tok = new StringTokenizer(entities, "}");	
		float x = (float) 0.0; float y = (float) 40.0; float z = (float)0.0;
		while (tok.hasMoreTokens()) {
			token = tok.nextToken();
			// Every spawn entity is scanned and the last origin found wins. Without one, the
			// default (0, 40, 0) gives (0, 18.8, 0) after the height offset.
			if (token.indexOf("info_player_deathmatch") != -1) {
				StringTokenizer tokx = new StringTokenizer(token,"\n");

				while (tokx.hasMoreTokens()) {		
					token = tokx.nextToken();
					// Lines containing "angle" are skipped before the origin check.
					if (token.indexOf("angle") == -1)
						if (token.indexOf("origin") != -1) {
							// Skips the first 10 characters, "origin" with its quotes plus the
							// space and opening quote, and drops the closing quote. For example,
							// "origin" "8 16 24" gives "8 16 24".
							String pos=token.substring(10, token.length()-1);
							
							StringTokenizer tokPOS = new StringTokenizer(pos," ");
							if (tokPOS.countTokens() == 3) {
								x = Float.parseFloat(tokPOS.nextToken());
								// The file's second and third values become -z and y here.
								z = -(Float.parseFloat(tokPOS.nextToken()));
								y = Float.parseFloat(tokPOS.nextToken());
							}
					}
				}
			}
		}
		// Lowers the spawn height by 21.2 units.
		return new Vector(x, y - (21.2f), z);
    }
	
    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    
    class BSP3Header
    {
        String       magic;
        int       version;
        /**
         * The header holds one offset/length pair for each of the 17 lump types, in lump-number
         * order.
         */
        BSP3Lump[]      lumps = new BSP3Lump[LUMP_MAXLUMP];               // one per lump
        
        public BSP3Header (BinaryFileReader file)
        {
            magic    = file.readString(4);
            version = file.readInt();
            
            for (int i=0; i < LUMP_MAXLUMP; i++)
            {
           	 	lumps[i]   = new BSP3Lump ();
                lumps[i].offset = file.readInt();
                lumps[i].length = file.readInt();
            }
        }
    }
    
    //-------------------------------------------------------------------------

	class BSP3Lump 
	{
    	int offset;
    	int length;
	}
	
    //-------------------------------------------------------------------------
    
    class BSP3Vertex
    {
        Vector  vPosition;                       // (x, y, z) position.
        float[]  vTextureCoord = new float[2];   // (u, v) texture coordinate
        float[]  vLightmapCoord = new float[2];         // (u, v) lightmap coordinate
        Vector  vNormal;                         // (x, y, z) normal vector
        int[]      color = new int [4];                 // RGBA color for the vertex

        public BSP3Vertex (BinaryFileReader file)
        {
        	// Read order matches the 44-byte vertex record: position, texture uv, lightmap uv,
        	// normal, then RGBA bytes.
        	vPosition   = Utils.createConvertedVector(file.readFloat(), file.readFloat(), file.readFloat());
            vTextureCoord[0] = file.readFloat(); vTextureCoord[1] = file.readFloat();
            vLightmapCoord[0] = file.readFloat(); vLightmapCoord[1] = file.readFloat();
            vNormal   = Utils.createConvertedVector(file.readFloat(), file.readFloat(), file.readFloat());
            color[0] = file.readByteAsInt();
            color[1] = file.readByteAsInt();
            color[2] = file.readByteAsInt();
            color[3] = file.readByteAsInt();
        }
    }

    //-------------------------------------------------------------------------
    
    class BSP3Face
    {
        FaceVertexArray faceVertexArray;
        
        int textureID;                       // The index into the texture array
        int effect;                       // The index for the effects (or -1 = n/a)
        int type;                           // 1=polygon, 2=patch, 3=mesh, 4=billboard
        int firstVertex;                       // The index into this face's first vertex
        int numVertices;                       // The number of vertices for this face

        int firstMeshvert;                       // The index into the firstVertex array
        int numMeshverts;                       // The number of indices for this mesh

        int lightmapIndex;                       // The texture index for the lightmap
        int[]     lightmapStart = new int[2];          // The face's lightmap corner in the image
        int[]     lightmapSize = new int[2];            // The size of the lightmap section

        Vector   lightmapOrigin;                // The 3D origin of lightmap.

        Vector[]  lightmapVectors = new Vector[2];        // The 3D space for s and t unit vectors.
       

        Vector   normal;                        // The face normal.
        int[]     size = new int[2];                    // The bezier patch dimensions.
        
        /**
         * Starts at -1.
         */
        int unsortedIndex = -1; //index based on texture
        
        /**
         * Field order matches the 104-byte face record, so it must not be changed.
         */
        public BSP3Face (BinaryFileReader file)
        {
            textureID = file.readInt();
            effect = file.readInt();
            type = file.readInt();
            firstVertex = file.readInt();
            numVertices = file.readInt();
            firstMeshvert = file.readInt();
            numMeshverts = file.readInt();
            lightmapIndex = file.readInt();
            lightmapStart[0] = file.readInt();
            lightmapStart[1] = file.readInt();
            lightmapSize[0] = file.readInt();
            lightmapSize[1] = file.readInt();
            lightmapOrigin = Utils.createConvertedVector(file.readFloat(), file.readFloat(), file.readFloat());
            lightmapVectors[0] = Utils.createConvertedVector(file.readFloat(), file.readFloat(), file.readFloat());
            lightmapVectors[1] = Utils.createConvertedVector(file.readFloat(), file.readFloat(), file.readFloat());
            normal = Utils.createConvertedVector(file.readFloat(), file.readFloat(), file.readFloat());
           
            size[0] = file.readInt();
            size[1] = file.readInt();
        }

    }
    
    //-------------------------------------------------------------------------

    class BSP3Indices
    {
        int offset;
        
    	public BSP3Indices (BinaryFileReader file)
        {
    		offset = file.readInt();
        }

    }
    
    //-------------------------------------------------------------------------
    
    class BSP3Material
    {
        String name;    // The texture name
        int flags;   // The surface flags (unknown)
        int textureType;   // 1 = opaque, 2 = trans (/not/ material properties!)
        
        public BSP3Material (BinaryFileReader file)
        {
            name = file.readString(64);
            flags = file.readInt();
            textureType = file.readInt();
        }
    }

    //-------------------------------------------------------------------------
    
    class BSP3Lightmap
    {
        /**
         * Holds one byte per channel, read as an int.
         */
        int[] data = new int[128 * 128 * 3];
        int textureID;
        
        public BSP3Lightmap (BinaryFileReader file)
        {
         	for (int i = 0; i < 128*128*3; i++) 
         	{
         		data[i] = file.readByteAsInt();
         	}
        }
    }
    
    //-------------------------------------------------------------------------

    class BSP3Leaf
    {
        int cluster;                 // The visibility cluster
        int area;                   // The area portal
        Vector mins, maxs;            // The bounding box for culling
        int firstLeafFace;          // The first index into the face array
        int numLeafFaces;           // The number of faces for this leaf
        int firstLeafBrush;         // The first index into the brushes array
        int numLeafBrushes;         // The number of brushes for this leaf

        public BSP3Leaf (BinaryFileReader file)
        {
            cluster = file.readInt();
            area = file.readInt();
            // Leaf bounds are stored as ints in the file, unlike plane and vertex floats.
            mins = Utils.createConvertedVector(file.readInt(), file.readInt(), file.readInt());
            maxs = Utils.createConvertedVector(file.readInt(), file.readInt(), file.readInt());
            firstLeafFace = file.readInt();
            numLeafFaces = file.readInt();
            firstLeafBrush = file.readInt();
            numLeafBrushes = file.readInt();
        }
    }
    
    //-------------------------------------------------------------------------

    class BSP3LeafFace
    {
        int faceIndex;
        
        public BSP3LeafFace (BinaryFileReader file)
        {
        	faceIndex = file.readInt();
        }
    }
    

    //-------------------------------------------------------------------------

    class BSP3LeafBrush
    {
        int brushIndex;
        
        public BSP3LeafBrush (BinaryFileReader file)
        {
        	brushIndex = file.readInt();
        }
    }
    
    //-------------------------------------------------------------------------

    class BSP3Node
    {
        int plane;                 // The index into the planes array
        int front;                 // The child index for the front node
        int back;                  // The child index for the back node
        Vector mins;                // The bounding box min position.
        Vector maxs;                // The bounding box max position.
        
        public BSP3Node (BinaryFileReader file)
        {
            plane = file.readInt();
            front = file.readInt();
            back = file.readInt();
            // Node bounds are integers, like leaf bounds.
            mins = Utils.createConvertedVector(file.readInt(), file.readInt(), file.readInt());
            maxs = Utils.createConvertedVector(file.readInt(), file.readInt(), file.readInt());
        }
    }
    
    //-------------------------------------------------------------------------

    class BSP3Plane
    {
        Vector normal;            // Plane normal.
        float dist;                 // The plane distance from origin

        public BSP3Plane (BinaryFileReader file)
        {
        	normal = Utils.createConvertedVector(file.readFloat(), file.readFloat(), file.readFloat());
            dist = file.readFloat();  
        }
    }
    
    //-------------------------------------------------------------------------

    class BSP3Brush
    {
        int firstBrushside;            // The starting brush side for the brush
        int numBrushsides;             // Number of brushsides for the brush
        int textureID;                 // The texture ID
        
        public BSP3Brush (BinaryFileReader file)
        {
            firstBrushside = file.readInt();
            numBrushsides = file.readInt();
            textureID = file.readInt();
        }

    }
    
    //-------------------------------------------------------------------------

    class BSP3Brushside
    {
        int plane;                 // The plane index
        int textureID;							// The texture index
        
        public BSP3Brushside (BinaryFileReader file)
        {
            plane = file.readInt();
            textureID = file.readInt();
            
        }
    }
    
    //-------------------------------------------------------------------------

    class BSP3Visdata
    {
        int numVectors;             // The number of bit vectors
        int vectorSize;             // The size of each vector in bytes
        byte[] vecs;                // Bitset for each cluster-to-cluster visibility
        
        public BSP3Visdata (BinaryFileReader file)
        {
        	numVectors = file.readInt();
        	vectorSize = file.readInt();
        	// Holds numVectors rows of vectorSize bytes, one row per cluster.
        	vecs = new byte[numVectors*vectorSize];
        	for (int i = 0; i < vecs.length; i++) {
        		vecs[i] = file.readByte();
        	}
        	
        }
    }
    


    
}

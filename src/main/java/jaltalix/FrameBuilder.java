/*
 * Runs a background worker thread that, in each pass and while holding this builder's lock,
 * disposes enabled pending models that asked for removal. It then advances every model's animation
 * layers, poses its bones from keyframes and solves IK chains. Last, it optionally steps physics
 * and then either skins vertices on the CPU or copies bone transforms into one of three per-model
 * frame buffers. Models reach the worker through add, addPending and replace, which synchronize on
 * the same lock, and stopThread clears the model list and sets the worker's state so its loop
 * ends. markDirty makes the next physics step rebuild the physics world from the current models.
 */
package jaltalix;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minecraft.client.Minecraft;

/**
 * Frame builder worker
 */
public class FrameBuilder {
    /**
     * Models advanced on every worker pass. A worker pass and each list change hold this
     * FrameBuilder's lock, so the worker never sees a list change halfway through a pass.
     */
    private ArrayList<RenderableModel> objects = new ArrayList<RenderableModel>();
    /**
     * Models checked each pass for a removal request: one that requested removal and is not
     * disabled is disposed and taken out of both this list and objects.
     */
    private ArrayList<RenderableModel> pendingObjects = new ArrayList<RenderableModel>();
    /**
     * Set by markDirty; the next stepPhysics clears and rebuilds the physics world from objects
     * and then resets it to false.
     */
    private boolean dirty = false;
    public static int counter = 0;
    /**
     * Non-null once a worker has been started; startThread does nothing while it is set, and
     * stopThread nulls it.
     */
    private Timer timer = null;
    private Timer interruptTimer = null;
    /**
     * Holds the current worker and its thread so stopThread can set the worker's state to 3.
     */
    private StopTask interruptTask = null;

    
    
    /**
     * Advances and poses one model on the caller's thread, without taking this builder's lock.
     */
    public void update(RenderableModel p)
    {
    	simulateObject(p);
    }
    
    /**
     * Loop body of the worker thread; passes repeat while state is at most 2, so setting state to
     * 3 ends the loop after the pass in progress.
     */
    private class WorkerLoop implements Runnable {
        private FrameBuilder owner = null;
        private int ticks = 0;
        private int lastTicks = 0;
        private int state = 0;
        public WorkerLoop(FrameBuilder parent)
        {
            super();
            this.owner = parent;
        }

        @Override
        public void run() {
            while(state<=2)
            {
            	// startTime paces the whole pass, including physics and frame output; calcStart
            	// times only removal and simulation.
            	long startTime= System.nanoTime();
            	long calcStart= System.nanoTime();
            	
            	synchronized (owner) {
            	// Removals are collected first and applied after the scan, because removing while
            	// indexing forward would skip the element that follows each removed one.
            	ArrayList<RenderableModel> removed = new ArrayList<RenderableModel>();
                for (int i=0; i < owner.pendingObjects.size(); i++) {
                    RenderableModel p = owner.pendingObjects.get(i);
                    if (!p.renderContext.removeRequested || p.settings.disabled) continue;
                    p.renderContext.dispose();
                	removed.add(p);
                }
                
                for(RenderableModel p : removed)
                {
                	owner.pendingObjects.remove(p);
                	owner.objects.remove(p);
                	// Marking dirty makes the next stepPhysics rebuild the world from objects,
                	// which no longer holds the removed model.
                	owner.markDirty();
                }
                for (int i=0; i < owner.objects.size(); i++) {
                    RenderableModel p = owner.objects.get(i);
                    // ClientController.playAnimation changes a character's keys under the same lock.
                    synchronized (p) {
                        owner.simulateObject(p);
                    }
                }
                // Elapsed nanoseconds times 0.000001 give milliseconds, rounded half up; for
                // example 2,600,000 ns becomes 2.6 and then 3 ms.
                Options.calcTimeMs = new BigDecimal((System.nanoTime()-calcStart)*0.000001).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                
	            if(Options.physicsEnabled)
	            	owner.stepPhysics();
	            
	            // The two outputs are alternatives: with softCalc vertices are skinned on the CPU,
	            // otherwise bone transforms are written into frame buffers.
	            if(Options.softCalc)
	            	owner.softUpdate();
	            else
	            	owner.buildFrames();	
            	}
                
                Options.frameCount++; 
                // busy-wait until the frame interval has elapsed
                while((System.nanoTime()-startTime)<ClientController.instance.frameIntervalNanos) {
                	System.nanoTime();
                }
            }            
        }

        /**
         * Returns the thread that calls it, which is the worker thread only when called from
         * inside run.
         */
        public Thread currentThread() {
            return Thread.currentThread();
        }

        public int getState() {
            return state;
        }

        /**
         * Any value above 2 ends the run loop at its next check.
         */
        public void setState(int i) {
            state = i;
        }

        
    }
    

    /**
     * Picks a frame index for each layer into localPointer, writes the base-layer keyframe into
     * each bone's local pose and the chosen upper-layer keyframe into its rest pose, and applies
     * pose corrections. It then updates transforms twice around IK solving and stores the pointer
     * used for skinning. Returns early when the model is disabled, has no base animation, or
     * getModel gives null.
     */
    private void simulateObject(RenderableModel p)
    {
    	 int[] localPointer = new int[3];
 	    
         if (p.settings.disabled || p.renderContext.getAnimation(0) == null) return;
         
    	 // With synced playback only the base pointer is set, from the controller's shared
    	 // syncFrame; per-layer resets and looping are skipped and the upper pointers stay 0.
    	 if(p.settings.syncPlayback)
         {
         	localPointer[0]=ClientController.instance.syncFrame;
         	
         	if(!Options.syncEndSent)
         	{
         		// Once the shared frame passes the base animation's last frame, an End event is
         		// sent at most once, since syncEndSent blocks repeats, and only when sync is
         		// enabled and both the sync path and this model's path equal the configured model
         		// path.
         		if(ClientController.instance.syncFrame>p.renderContext.getAnimation(0).lastFrame)
                 {
         			if(Options.syncEnabled&&ClientController.instance.syncPath.equals(ModContainer.config.modelPath)&&p.renderContext.modelPath.equals(ModContainer.config.modelPath))
                	{
         				// report the end of synchronized playback
         				PlaybackPacket packet = new PlaybackPacket(ModContainer.config.modelPath, "", "", PlaybackPacket.PlayOperation.SyncPlay.getCode());        			
         				packet.eventCode = PlaybackPacket.EventType.End.getCode();    
                 		Options.syncEndSent=true;
                 		ModContainer.registry.sendPacket(Minecraft.func_71410_x().field_71439_g.field_71174_a.func_147298_b(), packet);
                 		Options.syncActive=false;
                    	Options.syncSource=null;
                	}
                 }
         	}
    	 }
    	 else
         for (int i=0; i < p.settings.resetLayers.length; i++) {
             if (p.settings.resetLayers[i]) {
                 localPointer[i] = 0;
                 p.setLayer(0, i);
                 p.settings.resetLayers[i] = false;
                 if (i == 0)
                 {
                	 // Rewinding the base layer of a sleeping character marks physics dirty, so
                	 // the world is rebuilt on the next step.
                	 Character.ActionType actionType=p.renderContext.action;
                     if (actionType==Character.ActionType.Sleep)
                    	 markDirty();
                     p.reset();
                 }
             } else {
                 if (p.renderContext.getAnimation(i) == null) continue;

                 // the layer has run past its last frame
                 if (p.getLayer(i)> p.renderContext.getAnimation(i).lastFrame && p.renderContext.getAnimation(i) != null) {
                     if (i == 0 && p.settings.loopBase) {
                         p.setLayer((int)p.renderContext.getAnimation(i).loopFrame, i);
                         p.reset();
                     } else if (p.settings.holdLayer || (!p.settings.layerPlaying || i == 0) || !p.settings.loopLayers)
                     {
                        
                         if (p.settings.layerPlaying && i != 2) {
                             // A playing layer 1 that finishes without a hold stops layer playback
                             // and flags itself for clearing later in this call; otherwise the
                             // pose is corrected and any hold is released.
                             if(i==1&&!p.settings.holdLayer)
                            {
                                   p.settings.layerPlaying = false;
                                   p.settings.adjustPose = true;
                                   p.renderContext.clearLayer[1] = true;
                            }else
                            	{ 
                            	p.settings.adjustPose = true;
                            	p.settings.holdLayer=false;
                            	}
                         }
                     }
                     else
                     {
                    	 // A looping upper layer jumps back to its animation's loop frame.
                    	 p.setLayer((int)p.renderContext.getAnimation(i).loopFrame, i);
                    	 p.reset();
                     }
                     
                     // When the base animation wraps or ends, an idle in progress is cancelled and
                     // its tick count reset.
                     if (i == 0)
                     {
                         if (p.renderContext.idleType == Character.IdleType.Idles)
                         {
                             p.renderContext.idleType = Character.IdleType.None;
                             p.renderContext.idleTicks = 0;
                         }
                     }
                 }

                 
                 // Read after any rewind, so the pointer holds the frame this pass actually uses.
                 localPointer[i] = p.getLayer(i);
             }
         }
         if (p.settings.disabled) return;
         
         PmdModel m = p.getModel();
         if (m == null) return;
         
         int i;
        for (i=0; i < m.boneNodes.size(); i++) {
                BoneNode bone = m.boneNodes.get(i);

                if (bone == null) continue;

                // base layer keyframe
                if (bone.keyframes[0] != null && bone.keyframes[0].size() > localPointer[0]) {
                    AnimationFrame keyframeA = bone.keyframes[0].get(localPointer[0]);
                    if (keyframeA != null && (!Options.physicsEnabled || (Options.physicsEnabled && bone.mode == 0))) {
                        bone.localRotation.set(keyframeA.rotation);
                        bone.initialSpaceRotation.set(keyframeA.rotation);
                        if(bone.type!=4)
                        {
                        bone.localTranslation.set(bone.bindPosition.transform(keyframeA.position));
                        bone.offset.set(bone.bindPosition.transform(keyframeA.position));
                        bone.tmpOffset.set(keyframeA.position);
                        }
                    }
                }
        	
            for(int k=1;k<p.renderContext.getSlots().length;k++)
           {
         	  // Unless keepRest is set, a bone's rest pose is replaced with new default values and
         	  // disabled while the active upper layer sits at frame 0.
         	  if(!p.renderContext.keepRest&&p.renderContext.getActiveLayer()==k&&localPointer[k]==0)
         	  {
         		   bone.restRotation=new Quaternion();
                   bone.restTranslation=new Vector3();
                   bone.scratch=new Vector3();
         		   bone.useRest=false;
         	  }
           }
            
                // upper layers keyframe
                AnimationFrame frameA = null;
                // A layer pending clear drops its keyframes and parent offset from the bone
                // instead of being sampled.
                if(p.renderContext.clearLayer[1])
                {
                	bone.useRest=false;
                	bone.keyframes[1]=null;
                	bone.parentOffsetRotation=null;
                }
                else if (bone.keyframes[1] != null && bone.keyframes[1].size() != 0) {
                	int index=localPointer[1];
                    // A pointer past the end is clamped to the last key; for example 30 keys and
                    // pointer 45 give index 29.
                    if (bone.keyframes[1].size() <= index)
                    {  
                    	index=bone.keyframes[1].size() - 1;
                        if (index < 0) index = 0;
                    }
                    frameA = bone.keyframes[1].get(index);
                }
                
                if(p.renderContext.clearLayer[2])
                {
                	bone.useRest=false;
                	bone.keyframes[2]=null;
                	bone.parentOffsetRotation=null;
                }
                else if (bone.keyframes[2] != null && bone.keyframes[2].size() != 0) {
              
                	int index=localPointer[2];
                    if (bone.keyframes[2].size() <= index)
                    {  
                    	index=bone.keyframes[2].size() - 1;
                        if (index < 0) index = 0;
                    }
                    
                    // Layer 2 replaces layer 1's frame only when layer 1 gave none or layer 2 is
                    // the active layer.
                    if (frameA==null || (frameA!=null&&p.renderContext.getActiveLayer() == 2))
                        frameA = bone.keyframes[2].get(index);
                }
                
                // The chosen upper frame becomes the rest pose and enables it; with physics on,
                // bones in mode 2 are skipped.
                if (frameA!=null&&(!Options.physicsEnabled||(Options.physicsEnabled&&bone.mode!=2))) {
                    bone.restRotation.set(frameA.rotation);
                    bone.tmpRotation.set(frameA.rotation);
                    if(bone.type!=4)
                    {
                    bone.restTranslation.set(bone.bindPosition.transform(frameA.position));
                    bone.scratch.set(frameA.position);
                    bone.tmpScale.set(bone.bindPosition.transform(frameA.position));
                    }
                    bone.useRest=true;
                }
        }//for each bone
   
        
        // Slots flagged for clearing are emptied after the bone pass has used the flags; clearing
        // slot 1 also resets model colours and flags the model for refresh.
        for(int k=1;k<p.renderContext.getSlots().length;k++)
        {
      	  if(p.renderContext.clearLayer[k])
      	  {
      		  if(k==1)
      		  {
      		  p.model.resetColors();
      		  p.renderContext.layerCleared=true;
         	  p.renderContext.model.needsRefresh = true;
      		  }
      		  p.renderContext.clearLayer[k]=false;
      		  p.renderContext.getSlots()[k] = null;
                p.renderContext.getAnimationNames()[k] = null;
      	  }
        }
        
        // adjust chest and arm rotations
        if (p.renderContext.action != Character.ActionType.Sleep && p.settings.adjustPose && m.chestBone != null && m.rightArmBone != null) {
            m.angle = m.distance;
            m.weight = m.speed;
            
            // No upper pose on the chest: its base rotation is multiplied on the right by
            // emissiveColor, and the right arm's base rotation on the left by ambientColor.
            if (!m.chestBone.useRest) {
                m.chestBone.localRotation.set(m.chestBone.initialSpaceRotation.multiply(m.emissiveColor));
                m.rightArmBone.localRotation.set(m.ambientColor.multiply(m.rightArmBone.initialSpaceRotation));
            } else if ((p.renderContext.idleType != Character.IdleType.Kick) && (p.renderContext.getRepeatCount() >= p.renderContext.repeatLimit || !p.renderContext.repeating)) {
                if(m.rightLegBone.parentOffsetRotation==null)
                	m.rightLegBone.parentOffsetRotation=new Quaternion();
                if(m.leftFootBone.parentOffsetRotation==null)
                	m.leftFootBone.parentOffsetRotation=new Quaternion();
                m.rightLegBone.parentOffsetRotation.set(m.rightLegOffset);
                m.leftFootBone.parentOffsetRotation.set(m.leftFootOffset);
                m.chestBone.restRotation.set(m.chestBone.tmpRotation.multiply(m.emissiveColor));
                m.rightArmBone.restRotation.set(m.ambientColor.multiply(m.rightArmBone.tmpRotation));
                m.spineBone.localRotation.set(m.spineRotation.multiply(m.spineBone.initialSpaceRotation));
            } else {
                m.chestBone.restRotation.set(m.chestBone.localRotation);
                m.leftArmBone.restRotation.set(m.leftArmBone.localRotation); 
            	m.rightArmBone.restRotation.set(m.rightArmBone.localRotation);
            	m.leftLegBone.restRotation.set(m.leftLegBone.localRotation);

                if ((p.renderContext.idleType != Character.IdleType.Kick) && p.renderContext.repeating && p.renderContext.getRepeatCount() >= p.renderContext.repeatLimit - 1)
                {
                    p.renderContext.repeating = false;
                }
            }
        }
        
        
        // Transforms are propagated, IK chains solved, then transforms propagated again so bones
        // below IK-moved bones follow; each propagation gets a new list.
        ArrayList updatedBones=new ArrayList();
   	    
       for (i=0; i < m.boneNodes.size(); i++) {
       	m.boneNodes.get(i).updateTransforms(m,updatedBones);
       }
       
       //update ik chains as a post 
       for (i=0; i < m.ikChains.size(); i++) {
           // A chain that throws is printed and skipped, so later chains and the rest of the pass
           // still run.
           try
           {
   	       m.ikChains.get(i).solve(m);
           }catch(Exception e)
           {
        	   e.printStackTrace();
           }
       }
       
       
       updatedBones=new ArrayList();
   	    
       for (i=0; i < m.boneNodes.size(); i++) {
       	m.boneNodes.get(i).updateTransforms(m,updatedBones);
       }
       
       
       // lastFaceP stores the active layer's pointer, or the base pointer when the active layer is
       // -1; softUpdate passes it to applyVertices.
       if(p.renderContext.getActiveLayer()!=-1)
       {
           	p.lastFaceP=localPointer[p.renderContext.getActiveLayer()];
       }
       else
       {
       		p.lastFaceP=localPointer[0];
       }
    }
    
    /**
     * Stores each bone's matrix, world translation and world rotation as newly allocated objects
     * in slot nbuffer of the bone's frame arrays.
     */
    public void fillBuffers(PmdModel m,int nbuffer)
    {

        for (BoneNode bone : m.boneNodes) {
            Matrix4 boneframe = new Matrix4();
            bone.writeTransform(boneframe,m.boneNodes);
            bone.frameTransforms[nbuffer] = boneframe;
            bone.frameTranslations[nbuffer] = new Vector3(bone.worldTranslation);
            bone.frameRotations[nbuffer] = new Quaternion(bone.worldRotation);
        }
    }
    
/**
 * Rebuilds the physics world when dirty, adds bodies of models flagged physicsDirty, then steps
 * the controller's simulation and records the elapsed milliseconds.
 */
public void stepPhysics()
{

    long physicsStart= System.nanoTime();
    
    new ArrayList<Object>();
    
    // A rebuild re-adds only enabled models whose selectedLayer is -1, and each of them once.
    if (dirty)
    {
        ClientController.instance.resetPhysics();
        ClientController.instance.physicsWorld.clear();

        for (int i=0; i < objects.size(); i++) {
            RenderableModel p = objects.get(i);
            if(p.selectedLayer==-1&&!p.settings.disabled)
            {
            	ClientController.instance.physicsWorld.addModel(p.model, p.renderContext.physicsBodies);  
            	p.renderContext.physicsDirty = false;
            }
        }
        
        dirty=false;
    }

    // Between rebuilds, a model flagged physicsDirty is added only when physics is enabled and no
    // layer is selected, and its flag is cleared either way.
    for (int i=0; i < objects.size(); i++) {
        RenderableModel p = objects.get(i);
        Character skin = objects.get(i).renderContext;
        if (skin.physicsDirty && !skin.settings.disabled && skin.model != null)
        {
            skin.physicsDirty = false;
            if(Options.physicsEnabled&&skin.selectedLayer==-1)
            ClientController.instance.physicsWorld.addModel(skin.model, skin.physicsBodies);
        }
    }
    if(Options.timestepEnabled){};
    
    ClientController.instance.stepSimulation();
    Options.physicsTimeMs = new BigDecimal((System.nanoTime()-physicsStart)*0.000001).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    
    
}    
/**
 * Writes each enabled model's current pose into one of three buffers, trying the two after
 * bufferIndex in order; a buffer still marked frameReady is skipped, and the frame is dropped when
 * both are ready. For example bufferIndex 2 tries 0 and then 1, never the buffer in use.
 */
public void buildFrames()
{
	        
    if(Options.softCalc)
    	return;
    
    for (int i=0; i < objects.size(); i++) {
        RenderableModel p = objects.get(i);
        
        
        if (!p.settings.disabled)
        {
            
            // Pointers are reduced by one and floored at 0, so 10 gives 9 and 0 gives 0; an active
            // layer of -1 is read as layer 0.
            long up=p.getLayer(Math.max(p.renderContext.getActiveLayer(), 0))-1;
            long lp=p.getLayer(0)-1;
            
            if(up<0)
          	  up=0;
            if(lp<0)
          	  lp=0;
            
            long faceP=0;
            int nbuffer=0;
            
            if(!p.renderContext.faceFromActiveLayer)
			  faceP=lp;
			else
			  faceP=up;
            
            // start at the buffer after the one currently in use
            if (p.renderContext.bufferIndex != 2)
            {
            	nbuffer = p.renderContext.bufferIndex+1;
            }
            else
            {
            	nbuffer = 0;
            }
            
            for (int k=0; k < 2; k++)
            {
            	if (p.renderContext.frameReady[nbuffer] == false)
                { 
            	// The write lock covers filling the buffer and publishing it; frameReady is set
            	// before unlocking, so a reader holding the lock sees a complete frame.
            	p.renderContext.bufferLocks[nbuffer].writeLock().lock();
                fillBuffers(p.model, nbuffer);
                if(Options.bufferEntries)
                for (int j=0; j < p.modelEntries.size(); j++)
                {
                    ModelEntry me = p.modelEntries.get(j);             
                    fillBuffers(me, nbuffer);
                }
                
                p.renderContext.bufferFrames[nbuffer] = (int)lp;
                p.renderContext.facePointers[nbuffer] = faceP;
    			
                p.renderContext.frameReady[nbuffer] = true;
                p.renderContext.bufferLocks[nbuffer].writeLock().unlock();
                break;
                }
               
                if (nbuffer != 2)
                {
                	nbuffer++;
                }
                else
                {
                	nbuffer = 0;
                }
            }
            	
        }
    }
  
}
    

/**
 * Skins vertices on the CPU at lastFaceP for each enabled model with meshes, marks every render
 * handle dirty, including those of disabled models, and records the skinning time.
 */
public void softUpdate()
{

    long skinningStart= System.nanoTime();
    for (int i=0; i < objects.size(); i++) {
        RenderableModel p = objects.get(i);

        if (!p.renderContext.settings.disabled && p.model != null && p.model.meshes.size() > 0)	p.applyVertices(true,p.lastFaceP);
        
        if(p.renderContext.renderHandle!=null)
        	p.renderContext.renderHandle.dirty=true;
    }
    
    Options.skinningTimeMs = new BigDecimal((System.nanoTime()-skinningStart)*0.000001).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    
}



/**
 * Pairs a worker with its thread: stopWorker ends the loop through the worker's state, and run
 * interrupts the thread.
 */
private class StopTask extends TimerTask {
    private WorkerLoop worker = null;
    private Thread workerThread = null;
    public StopTask(WorkerLoop worker, Thread workerThread){
        this.worker = worker;
        this.workerThread = workerThread;
    }

    public void stopWorker() {
        this.worker.setState(3);
    }

    @Override
    public void run() {
        
          this.workerThread.interrupt();
          
    }
}


/**
 * Creates the worker, its named thread and the stop task, and starts the thread; the Timer is
 * never scheduled here and serves as the started marker.
 */
public void startThread(){
    if(timer!=null){
       return;
    }
    timer = new Timer();
    WorkerLoop worker = new WorkerLoop(this);
    Thread t = new Thread(worker);
    t.setName("CSmod AP-Thread");
    interruptTimer = timer;
    interruptTask = new StopTask(worker, t);
    t.start();
}
/**
 * Ends the worker after its current pass; a later startThread starts a new one.
 */
public synchronized void stopThread(){
    if(timer==null){
        return;
     }
    timer.cancel();
    timer.purge();
    timer = null;
    // The lock keeps this between two worker passes.
    objects.clear();
    if(interruptTimer==null){
        return;
    }
    this.interruptTask.stopWorker();
    interruptTimer.cancel();
    interruptTimer.purge();
    
}
/**
 * An unknown model makes indexOf return -1, so set throws; the error is printed and false is
 * returned.
 */
public synchronized boolean replace(RenderableModel remove,RenderableModel p) {

    try{
        objects.set(objects.indexOf(remove),p);
    }catch(Exception e){
        e.printStackTrace();
        return false;
    }finally {

    }  
    return true;
}
/**
 * Returns true even when the list throws; the exception is only printed.
 */
public synchronized boolean add(RenderableModel p) {
    try{
        objects.add(p);
    }catch(Exception e){
        e.printStackTrace();
    }finally {

    }
    
    return true;
}
/**
 * Queues a model for the worker's removal check only; a model is simulated only when it is also in
 * objects.
 */
public synchronized boolean addPending(RenderableModel p) {
	boolean b = false;
    try{
        b = pendingObjects.add(p);
    }catch(Exception e){
        e.printStackTrace();
    }finally {

    }
    
    return b;
}
/**
 * Not synchronized; the worker reads and clears the flag in stepPhysics.
 */
public void markDirty() {
    dirty = true;
}


}

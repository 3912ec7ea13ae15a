/*
 * Holds a PmdModel with its render settings and the model entries attached to it, keeping each
 * attached entry's bodies in the model's physicsBones list. applyVertices runs VertexProcessor
 * over each bind/vertex pair of mesh 0, either serially on the caller or split among long-lived
 * daemon VertexWorker threads that it restarts on each call and busy-waits for. refreshFaces runs
 * that step and then re-resolves renderContext's faces. A LayerTicker daemon thread, started by
 * startTicker, advances the three layer frame values that setLayer and getLayer use.
 */
package jaltalix;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.minecraft.item.Item;

public abstract class RenderableModel {
	private int primaryLayer = 33;
	private int secondaryLayer = 33;

	public PmdModel model;
	public ArrayList<ModelEntry> modelEntries = new ArrayList<ModelEntry>();
	/**
	 * Matches by reference (==), not equals, so only the very same Item instance counts; an empty
	 * list yields false.
	 */
	public boolean containsItem(Item item) {
		for(int i = 0; i<modelEntries.size();i++) {
			if(modelEntries.get(i).item==item)return true;
		}
		return false;
	}

	/**
	 * The duplicate check uses indexOf, that is ModelEntry.equals; the bodies go into
	 * model.physicsBones first, so model must already be set.
	 */
	public boolean addModel(ModelEntry entry) {

		if(modelEntries.indexOf(entry)!=-1)return false;

		for(int i = 0; i<entry.bodies.size();i++) {
			model.physicsBones.add(entry.bodies.get(i));
		}

		modelEntries.add(entry);

		return false;
	}

	/**
	 * Undoes addModel by removing each body, then the entry; an unlisted entry leaves both lists
	 * untouched.
	 */
	public boolean removeModel(ModelEntry entry) {
		int index = modelEntries.indexOf(entry);

		if(index>-1){
			for(int i = 0; i<entry.bodies.size();i++) {
				model.physicsBones.remove(entry.bodies.get(i));
			}
			modelEntries.remove(index);
		}
		return false;
	}

	/**
	 * Takes the value first and the slot second. layer must be 0 to 2, because layerSettings has
	 * length 3.
	 */
	public void setLayer(int frame, int layer) {
		settings.layerSettings[layer] = frame;
	}

	/**
	 * layer indexes the three-slot layerSettings array, so a value outside 0 to 2 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getLayer(int layer) {
		return settings.layerSettings[layer];
	}

	public int getBaseLayer() {
		return getLayer(0);
	}

	public class RenderSettings {
		public boolean enableToon = false;
		public boolean enableSphere = false;
		public boolean enableLighting = true;
		private int[] layerSettings = new int[3];
		public float scale = 1.0f;

		/**
		 * default true
		 */
		public boolean smooth = true;

		public PlayState playState = PlayState.NONE;

		public boolean paused = false;

		public boolean loop = true;
        public boolean[] layerEnabled = new boolean[3];
        public boolean[] layerFlags = new boolean[3];
        public boolean wireframe = false;
        public boolean transparent = false;
        public boolean disabled = false;
        public boolean syncPlayback = false;
        public boolean[] resetLayers = new boolean[3];
        public boolean loopBase = true;
        public boolean loopLayers = false;
        public boolean holdLayer = false;
        public boolean layerPlaying = false;
        public boolean adjustPose = false;
	}

	public RenderSettings settings = new RenderSettings();

	/**
	 * Parallel lists: worker i runs on thread i. Both stay null until the first multi-threaded
	 * applyVertices call and are reused by later calls.
	 */
	ArrayList<VertexWorker> workers = null;
	ArrayList<Thread> workerThreads = null;
	public Character renderContext;

	public enum PlayState {
		NONE(0),
		Master(1),
		WaitJoin(2),
		Joined(3),
		Playing(4);

        PlayState(int value) {
            this.value = value;
        }

        private final int value;

		public int getValue() {
			return value;
		}
	}


	public RenderableModel() {
		
	}

    public int getCurrent() {
        return current;
    }

    private int current = 0;

	/**
	 * Runs the vertex step twice with faceP 0, then resolves each face of renderContext's mesh 0
	 * against this model's mesh 0 vertices; renderContext must be set first.
	 */
	public void refreshFaces() {
		applyVertices(false, 0L);
		applyVertices(false, 0L);
		for(int i = 0; i<renderContext.model.meshes.get(0).faces.size();i++) {
            Face f = renderContext.model.meshes.get(0).faces.get(i);
            f.resolveVertices(model.meshes.get(0).vertices);
		}
	}

	/**
	 * Runs VertexProcessor.processVertex on each bindVertices[i], vertices[i] pair of mesh 0. With
	 * threads, the count is cut into threadCount contiguous ranges and the last takes the
	 * remainder: 10 vertices over 3 threads gives avg 3, rem 1 and ranges [0,3), [3,6), [6,10).
	 */
	public void applyVertices(boolean sync, long faceP)
	{
		int point=0;

		VertexProcessor vh = new VertexProcessor(model.boneNodes,model.morphs);
		if(Options.multiThreaded && Options.threadCount>1)
		{
			int avg = 0;
			int rem = 0;
			int last = 0;
			int timeOut = 1000;
			avg = model.meshes.get(0).vertices.length / Options.threadCount;
			rem = model.meshes.get(0).vertices.length % Options.threadCount;
			// With fewer vertices than threads avg is 0 and this call leaves the vertices as they
			// were.
			if(avg>0) {
				if(workerThreads == null && workers == null)
				{
					workers = new ArrayList<VertexWorker>();
					workerThreads = new ArrayList<Thread>();
				}
				for(int i = 0;i<Options.threadCount;i++) {
					int end = last + avg;
					if(i+1==Options.threadCount)end = last + rem + avg;
					// A worker and its thread are made while fewer than threadCount workers exist;
					// otherwise worker i gets its new range through restart.
					if(workers.size()<Options.threadCount) {
						VertexWorker ct = new VertexWorker(model.meshes.get(0).bindVertices, model.meshes.get(0).vertices, last, end,faceP);
						Thread t = new Thread(ct);
						t.setName("CSmod CT-Thread-" + i);
						t.setDaemon(true);
						t.start();
						workers.add(ct);
						workerThreads.add(t);
					}
					else {
						workers.get(i).restart(model.meshes.get(0).bindVertices, model.meshes.get(0).vertices, last, end,faceP);
					}
					if(i+1==Options.threadCount)last +=(avg + rem);
					else last += avg;
				}
				// Busy-waits on the calling thread until every worker reports done; a worker whose
				// thread ended with its disposed character is not waited for.
				boolean wait = true;
				while(wait)
				{
					wait = false;
					for(int i = 0;i<workers.size();i++) {
						if(!workers.get(i).isDone() && workerThreads.get(i).isAlive())wait = true;
					}
				}
			}
		} else {
			for(int i = 0; i<model.meshes.get(0).vertices.length; i++) {
				Vertex v = model.meshes.get(0).vertices[i];
				vh.processVertex(model.meshes.get(0).bindVertices[i], v, i,faceP);
			}
		}
	}

	/**
	 * Its daemon thread polls for pending work every millisecond until it is interrupted, and
	 * restart queues the next range.
	 */
	private class VertexWorker implements Runnable{
		private Vertex[] sourceVertices = null;
		private Vertex[] vertices = null;
        private int beginIndex = 0;
		private int endIndex = 0;
		private VertexProcessor processor = new VertexProcessor(model.boneNodes,model.morphs);
		/**
		 * Volatile so the polling thread sees writes made by applyVertices on the calling thread.
		 */
		private volatile boolean done = false;
		private volatile boolean pending = false;
		private volatile boolean cancelled = false;
		private long faceParam=0L;

        public VertexWorker(Vertex[] sourceVertices, Vertex[] vertices,int begin, int end,long faceP) {
			this.vertices = vertices;
			this.sourceVertices = sourceVertices;
			this.beginIndex = begin;
			this.endIndex = end;
			this.faceParam=faceP;
			this.pending = true;
		}
		@Override
		public void run()
		{
			while(true) {
				if (pending) {
					for (int i = beginIndex; i < endIndex; i++) {
						// A cancel stops the range part-way; the flags below still mark the worker
						// done.
						if (cancelled) {
							cancelled = false;
							pending = false;
							break;
						}
						processor.processVertex(sourceVertices[i], vertices[i], i, faceParam);
					}
					// pending is cleared before done is set, so a restart that follows done is kept.
					pending = false;
					done = true;
				}
				try {
					Thread.sleep(1);
				} catch(InterruptedException e) {
					return;
				}
			}

		}

		public boolean isDone() {
			return done;
		}
		/**
		 * done is cleared first and pending set last; since pending is volatile, a worker that
		 * sees pending also sees the new arrays, range and faceParam.
		 */
		public void restart(Vertex[] sourceVertices, Vertex[] vertices, int begin, int end, long faceP) {
			this.done = false;
			this.vertices = vertices;
			this.sourceVertices = sourceVertices;
			this.beginIndex= begin;
			this.endIndex = end;
			faceParam = faceP;
			pending = true;
		}
		public void cancel() {
			cancelled = true;
		}
	}

	/**
	 * loopCount starts at 0 and only setLoopCount changes it, so run keeps ticking until that is
	 * called with 2 or more. Each pass adds one to every layer slot of owner, then spins on
	 * System.nanoTime until frameDelayNanos has passed since the pass began.
	 */
	private class LayerTicker implements Runnable {
		private int loopCount = 0;
		public RenderableModel owner;
		public LayerTicker(RenderableModel renderable)
		{
			owner = renderable;
		}
		public Thread currentThread() {
			return Thread.currentThread();
		}
		@Override
		public void run() {
			while(loopCount < 2) {
				long startTime = System.nanoTime();
				for(int i = 0; i<owner.settings.layerSettings.length;i++) {
					owner.settings.layerSettings[i]++;
				}
				while(System.nanoTime()-startTime < ClientController.instance.frameDelayNanos) System.nanoTime();
			}
		}

		public void setLoopCount(int i)
		{
			loopCount = i;
		}
	}

    public int vertexCursor = 0;
    public int faceCursor = 0;

    public void reset() {
        this.faceCursor = 0;
        this.vertexCursor = 0;
    }

	private Timer scheduleTimer = null;
	private Timer idleTimer = null;

	/**
	 * Starts the LayerTicker that advances the layer frame pointers once per frameDelayNanos, once.
	 */
	public void startTicker() {
		if(tickerThread!=null) return;
		tickerThread = new Thread(new LayerTicker(this));
		tickerThread.setName("CSmod LT-Thread");
		tickerThread.setDaemon(true);
		tickerThread.start();
	}

	private Thread tickerThread = null;

	public PmdModel getModel() {
		return model;
	}

	public long lastFaceP = 0L;
	public int selectedLayer = -1;
	public ReadWriteLock lock = new ReentrantReadWriteLock();
}

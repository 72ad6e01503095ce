package com.mg.swippyswipe.engine;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class RenderThread extends Thread  {

		// VARIABLES
		private int frameCount = 0;
		private int lastFps = 0;
		/**
		 * The frame budget is 1000 / 60 = 16 ms in integer math; the sleep at the end pads each
		 * frame up to it.
		 */
		private static int targetFps = 60;
		private volatile boolean running = false;
		private boolean paused = false;
		private GameView view;
		

		/** 
		 * This constructor creates a new RenderThread for the GameView 
		 */
		public RenderThread(GameView view) {
			
			this.view = view;
			running = true;
		}
		

	    public void setRunning(boolean run) {
	    	
	    	running = run;
	    }
		

		@Override
		public void run() {
			
			long framerateCheck = System.currentTimeMillis();
			long lastUpdate = 0;
			
			while (running) {
				Canvas canvas = null;
				
				
				//Count frames per second every Second
				if(System.currentTimeMillis() - 1000 >= framerateCheck && !paused) {
					
					framerateCheck = System.currentTimeMillis();
					lastFps = frameCount;
					frameCount = 0;
				}
				
				
				//Calculate how much time passed since last update
				long timePassed = System.currentTimeMillis() - lastUpdate;
				// Gaps over a second count as a 15 ms step, so one update never jumps far. This
				// includes the first pass, where lastUpdate is 0.
				if(timePassed > 1000)
					timePassed = 15;
				
				lastUpdate = System.currentTimeMillis();
				
				
				view.update(timePassed);
				canvas = null;
				SurfaceHolder holder = view.getHolder();
				
				 if(canvas == null) {
					
                    try {
                        // A canvas is only requested while the surface exists and is not being
                        // created; update has already run either way.
                        if (holder.getSurface() != null && !holder.isCreating()) {
                            canvas = holder.lockCanvas();
                        }
                    } catch (IllegalArgumentException e) {
                        if (canvas != null)
                            holder.unlockCanvasAndPost(canvas);
                    } catch (NullPointerException npe) {
                        if (canvas != null)
                            holder.unlockCanvasAndPost(canvas);
                    }

				}
				
				// if canvas is still null, skip drawing this frame
				if(canvas != null) {

				    try {

					    // call render on GameView class
					    view.render(canvas);

					    // post the drawn canvas and release it
					    holder.unlockCanvasAndPost(canvas);

				    } catch (IllegalArgumentException e) {
				        holder.unlockCanvasAndPost(canvas);
				    } catch (NullPointerException e) {
				        holder.unlockCanvasAndPost(canvas);
				    }
				}
				

				//Update frameCount for fps counter
				frameCount++;
				
				
				// How much time passed during all the calls
				long framePassed = System.currentTimeMillis()-lastUpdate;
				
				// Sleeps the rest of the budget; e.g. a 6 ms frame sleeps 10 ms, and a frame of 16
				// ms or more does not sleep.
				if(1000/targetFps - framePassed > 0) {
					
					try {
	                    sleep(1000/targetFps-framePassed);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
					
				}
				
				
				
			}//END WHILE
			
		}//END run()
		
	}//END OF CLASS RenderThread

/*
 * Runs the guide as a state machine over many screens. handleCommand reacts to keys on the current
 * screen: quick moves switch the display at once, while slow ones show the loading screen, set
 * state and start a worker thread whose run builds or loads the screen for that state and then
 * makes it current. The loading screen's right key sets cancelled, which run checks before
 * switching in the gallery, image and map states. startApp launches the first run with state 0,
 * and releaseScreens drops the large per-section screens before another section loads.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class TravelGuide extends MIDlet implements Runnable {
	
	private Display display;
	
	private SplashScreen splashScreen;
	private SightMenu menuScreen;
	private TextListScreen sightScreen;
	private TextListScreen foodDetailScreen;
	
	private ThumbnailScreen gallery;
	private DownloadScreen fullImageScreen;
	private SpriteAnimation loadingScreen;
	private WrappedTextScreen errorScreen;
	private TextScreen aboutScreen;
	private ImageScreen mapScreen;
	private PhraseBookScreen phraseBookMenu;
	private TextReader phraseDetailScreen;
	private CategoryMenu foodListScreen;
	private SplashScreen2 handyxScreen;
	
	/**
	 * Chooses the work of the next run: 0 start-up, 1 sight text, 2 gallery, 3 full image, 4
	 * phrase book, 5 phrase page, 6 map, 7 restaurant list, 8 food detail, 666 the SplashScreen2
	 * screen.
	 */
	private int state = 0;
	private int sightId = 0;
	private String sightName = "";
	private int imageIndex = 0;
	/**
	 * Also marks whether startApp has launched start-up yet.
	 */
	private Thread workerThread = null;
	
	private RepaintThread repaintThread;
    private String baseUrl = "";
    private String appName = "";
    
    /**
     * Cleared at the start of each run, set by the loading screen's right key.
     */
    private boolean cancelled = false;
	
	public TravelGuide() {
		this.display = Display.getDisplay(this);
		this.repaintThread = new RepaintThread(display);
		this.repaintThread.start();
		// The loading screen is built first so it shows while start-up runs on the worker thread.
		this.loadingScreen = new SpriteAnimation("/loading.png", 38, 12, 0xffffff, 3);
		this.loadingScreen.setTitleText("Loading, please wait ...");
		this.loadingScreen.setGuide(this);
		this.display.setCurrent(loadingScreen);
		this.state = 0;
	}
	
	 public void run() {
		cancelled = false;
	    if (state == 0) {
	    	try {
	    		appName = getAppProperty("MIDlet-Name");
	    		// A missing property makes trim throw and an empty one makes charAt throw; both
	    		// fall back to an empty base URL and a default name.
	    		baseUrl = getAppProperty("Sprite-Gallery-URL").trim();
		        // Appends a slash so paths join, "gallery" becoming "gallery/".
		        if (baseUrl.charAt(baseUrl.length() - 1) != '/')
		        	baseUrl += "/";
	    	} catch (Exception e) {
	    		baseUrl = "";
	    		appName = "Wayfarer Companion";
	    	}	
			splashScreen = new SplashScreen();
			try {
				// Both images share one try, so if the title image fails the pan image is not
				// loaded and both stay null.
				splashScreen.titleImage = Image.createImage("/title.png");
				splashScreen.panImage = Image.createImage("/splash_pan.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
			splashScreen.setGuide(this);
			splashScreen.setLeftLabel("Continue");
			menuScreen = new SightMenu();
			menuScreen.loadMenu();
			menuScreen.setTitleText(appName);
			menuScreen.setLeftLabel("Options");
			menuScreen.setRightLabel("Exit");
			menuScreen.enableOptions(true);
			menuScreen.addOption("Select");
			menuScreen.addOption("About");
			menuScreen.addOption("Exit");
			menuScreen.setGuide(this);
			errorScreen = new WrappedTextScreen();
			errorScreen.setTitleText("Error");
			errorScreen.setRightLabel("Back");
			errorScreen.setGuide(this);
			gallery = new ThumbnailScreen(baseUrl + "thumbs/", display);
			// Gallery and full-image loads report failures on this shared error screen.
			gallery.errorScreen = errorScreen;
			gallery.setLeftLabel("View");
			gallery.setRightLabel("Back");
			gallery.setTitleText("Gallery");
			gallery.setGuide(this);
			fullImageScreen = new DownloadScreen(display);
			fullImageScreen.errorScreen = errorScreen;
			fullImageScreen.setRightLabel("Back");
			fullImageScreen.setTitleText("Gallery Image");
			fullImageScreen.setGuide(this);
			aboutScreen = new TextScreen();
			aboutScreen.setTitleText("About");
			aboutScreen.setText("This application is brought to you by Northwind Media.\n\n" +
					"For more information visit www.northwind.example or contact us on mobile@northwind.example");
			aboutScreen.setRightLabel("Back");
			aboutScreen.setGuide(this);
			mapScreen = new ImageScreen();
			mapScreen.setRightLabel("Back");
			mapScreen.setGuide(this);
			display.setCurrent(splashScreen);
		} else if (state == 1) {
			// Frees the previous section's screens, including any earlier sight screen, before
			// building the new one.
			releaseScreens();
			sightScreen = new TextListScreen();
			sightScreen.setRightLabel("Back");
			// Sections whose name starts with these words get no Map label.
			if (!sightName.startsWith("Restaurants") && !sightName.startsWith("Food") && !sightName.startsWith("Survival")) {
				sightScreen.setLeftLabel("Map");
			}
			sightScreen.setTitleText(this.sightName);
			sightScreen.setGuide(this);
			// Resources are keyed by menu index, so index 3 reads /sight3.txt, /titles/sight3.png
			// and /maps/3.png.
			sightScreen.setTextUrl("/sight" + sightId + ".txt");
			sightScreen.setIcon("/titles/sight" + sightId + ".png");
			sightScreen.loadResources();	
			mapScreen.setTitleText(this.sightName + " Map");
			mapScreen.setResourcePath("/maps/" + sightId + ".png");
			// The map request asks for an image 10 pixels narrower than the screen.
			mapScreen.setUrl(baseUrl + "map.php?sight=" + sightId + "&size=" + (FullScreenCanvas.screenWidth - 10) + "&zoom=4");
			display.setCurrent(sightScreen);			
		} else if (state == 6) {
			// use the bundled map image when loadImage() fails
			if (!mapScreen.loadImage())
				mapScreen.loadResourceImage();
			// After a cancel the display stays on the sight screen that the cancel chose.
			if (!cancelled) 
				display.setCurrent(mapScreen);
		} else if (state == 2) {
			releaseScreens();
			// The gallery becomes current before loadThumbnailImages runs, so its images load
			// while it is on screen.
			if (gallery.loadThumbnailList() && !cancelled) {
				display.setCurrent(gallery);
				gallery.loadThumbnailImages();
			} else {
				// cancelled: load the list and its images next time
				gallery.loaded = false;
			}
		} else if (state == 3) {
			fullImageScreen.setUrl(this.baseUrl + "full/" + imageIndex + ".png");
			fullImageScreen.loadContent();
			fullImageScreen.setTitleText(gallery.getSelectedAuthor());
			try {
				System.out.println("desc==" + gallery.getSelectedDescription());
				fullImageScreen.setText(gallery.getSelectedDescription());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// when the image failed to load, the error screen stays
			if (!cancelled && fullImageScreen.loaded) 
				display.setCurrent(fullImageScreen);
		} else if (state == 4) {
			releaseScreens();
			phraseBookMenu = new PhraseBookScreen();
			phraseBookMenu.setLeftLabel("Select");
			phraseBookMenu.setRightLabel("Back");
			phraseBookMenu.setTitleText("Phrase Book");
			phraseBookMenu.setGuide(this);
			phraseBookMenu.loadIcons();
			display.setCurrent(phraseBookMenu);
		} else if (state == 5) {
			// Frees the previous phrase page before reading the next.
			if (phraseDetailScreen != null) {
				phraseDetailScreen.release();
				phraseDetailScreen = null;				
			}
			phraseDetailScreen = new TextReader();
			phraseDetailScreen.setRightLabel("Back");
			phraseDetailScreen.setTitleText(phraseBookMenu.getCurrentPhrase());
			phraseDetailScreen.setGuide(this);
			phraseDetailScreen.resourcePath = "/pb/" + phraseBookMenu.getTopicIndex() + ".csv";
			// The selected phrase picks which page of the topic's file parsePages shows.
			phraseDetailScreen.pageIndex = phraseBookMenu.getPhraseIndex();
			phraseDetailScreen.parsePages();
			display.setCurrent(phraseDetailScreen);
		} else if (state == 7) {
			releaseScreens();
			foodListScreen = new CategoryMenu();
			foodListScreen.loadResources();
			foodListScreen.setLeftLabel("Select");
			foodListScreen.setRightLabel("Back");
			foodListScreen.setGuide(this);
			display.setCurrent(foodListScreen);
		} else if (state == 8) {
			// Runs with no loading screen, so the food list stays visible until the detail is
			// ready.
			foodDetailScreen = new TextListScreen();
			foodDetailScreen.setRightLabel("Back");
			foodDetailScreen.setGuide(this);
			foodDetailScreen.setTitleText(foodListScreen.getSelectedName());
			foodDetailScreen.setText(foodListScreen.getSelectedText());
			foodDetailScreen.loadResources();
			foodDetailScreen.setIcon(foodListScreen.headerImage);
			foodDetailScreen.loadResources();
			display.setCurrent(foodDetailScreen);
		} else if (state == 666) {
			releaseScreens();
			handyxScreen = new SplashScreen2(this, 5000);
			handyxScreen.loadImages();
			display.setCurrent(handyxScreen);
		}
	}
	 
	 /**
	  * Drops the per-section screens and asks for garbage collection; menu, splash, gallery,
	  * full-image, map, about and error screens are kept for reuse.
	  */
	 private void releaseScreens() {
			if (phraseBookMenu != null) {
				phraseBookMenu.releaseIcons();
				phraseBookMenu = null;
			}
			if (phraseDetailScreen != null) {
				phraseDetailScreen.release();
				phraseDetailScreen = null;
			}
			if (sightScreen != null) {
				sightScreen.unloadResources();
				sightScreen = null;
			}
			if (foodListScreen != null) {
				foodListScreen.unloadResources();
				foodListScreen = null;
			}
			if (foodDetailScreen != null) {
				foodDetailScreen.unloadResources();
				foodDetailScreen = null;
			}
			System.gc();
	 }
	 
	/**
	 * Dispatches on which screen is current, compared by identity; key is the raw key code and
	 * action its game action. Each branch either switches the display directly or starts a worker
	 * for a state.
	 */
	public final void handleCommand(Displayable screen, int key, int action) {
	    if (screen == splashScreen) {
			if (key == SoftKeys.softLeftKey || key == Canvas.KEY_NUM5 || action == Canvas.FIRE) {
				display.setCurrent(this.menuScreen);
			}
		} else if (screen == menuScreen) {
			// On the main menu the right soft key leads to the closing screen through state 666.
			if (key == SoftKeys.softRightKey) {
				loadingScreen.caption = "";
				loadingScreen.setRightLabel("");
				display.setCurrent(loadingScreen);
				state = 666;
				workerThread = new Thread(this);
				workerThread.start();
			} else if ((key == MenuScreen.optionKey && this.menuScreen.getSelectedOption().equals("Select")) || action == Canvas.FIRE || key == Canvas.KEY_NUM5) {
				if (menuScreen.getSelectedName().equals("Gallery")) {
					// Once the gallery reports loaded it is shown without reloading.
					if (!this.gallery.loaded) {
						loadingScreen.caption = "Loading Gallery ...";
						loadingScreen.setRightLabel("Cancel");
						display.setCurrent(loadingScreen);
						state = 2;
						workerThread = new Thread(this);
						workerThread.start();
					} else {
						display.setCurrent(gallery);
					}
				} else if (menuScreen.getSelectedName().equals("Phrase Book")) {
					loadingScreen.caption = "";
					loadingScreen.setRightLabel("");
					display.setCurrent(loadingScreen);
					state = 4;
					workerThread = new Thread(this);
					workerThread.start();
				} else if (menuScreen.getSelectedName().startsWith("Restaurants")) {
					loadingScreen.caption = "";
					loadingScreen.setRightLabel("");
					display.setCurrent(loadingScreen);
					state = 7;
					workerThread = new Thread(this);
					workerThread.start();
				} else {
					// Any other entry is a sight; its menu index picks its resource files.
					sightId = menuScreen.getSelectedIndex();
					sightName = menuScreen.getSelectedName();
					loadingScreen.caption = "";
					loadingScreen.setRightLabel("");
					display.setCurrent(loadingScreen);
					state = 1;
					workerThread = new Thread(this);
					workerThread.start();
				}
		    } else if (key == MenuScreen.optionKey && this.menuScreen.getSelectedOption().equals("About")) {
				display.setCurrent(aboutScreen);
		 	} else if (key == MenuScreen.optionKey && this.menuScreen.getSelectedOption().equals("Exit")) {
	        	loadingScreen.caption = "";
	        	loadingScreen.setRightLabel("");
		 		this.display.setCurrent(loadingScreen);
		 		state = 666;
		 		workerThread = new Thread(this);
		 		workerThread.start();
	        }
		} else if (screen == sightScreen) {
		 	if (key == SoftKeys.softRightKey) {
				display.setCurrent(this.menuScreen);
		 	} else if (key == SoftKeys.softLeftKey) {
		        // The left soft key starts a cancellable map load.
		        loadingScreen.caption = "Loading Map ...";
		        loadingScreen.setRightLabel("Cancel");
				display.setCurrent(loadingScreen);
				state = 6;
				workerThread = new Thread(this);
				workerThread.start();
			}
         } else if (screen == mapScreen) {
			if (key == SoftKeys.softRightKey) {
			 	display.setCurrent(sightScreen);
			}
         } else if (screen == gallery) {
		 	if (key == SoftKeys.softRightKey) {
				display.setCurrent(menuScreen);
		 	} else if (key == SoftKeys.softLeftKey || action == Canvas.FIRE || key == Canvas.KEY_NUM5) {
		        // The selected thumbnail index builds the full-image URL, as full/4.png under the
		        // base URL for index 4.
		        imageIndex = gallery.getSelectedIndex();
		        fullImageScreen.setUrl(this.baseUrl + "full/" + imageIndex + ".png");
		        if (fullImageScreen.loaded) {
		        	display.setCurrent(fullImageScreen);
		        } else {
			        loadingScreen.caption = "Loading Image ...";
			        loadingScreen.setRightLabel("Cancel");
					display.setCurrent(loadingScreen);
					state = 3;
					workerThread = new Thread(this);
					workerThread.start();
		        }
		 	}
		} else if (screen == errorScreen) {
			if (key == SoftKeys.softRightKey) {
				display.setCurrent(this.menuScreen);
			}
		} else if (screen == this.aboutScreen) {
			if (key == SoftKeys.softRightKey) {
				display.setCurrent(this.menuScreen);
			}
		} else if (screen == fullImageScreen) {
			if (key == SoftKeys.softRightKey) {
				display.setCurrent(this.gallery);
			}
		} else if (screen == phraseBookMenu) {
			// openTopic of -1 means the topic list is showing; otherwise the phrases of one topic
			// are listed and Back returns to the topics.
			if (phraseBookMenu.openTopic == -1) {
				if (key == SoftKeys.softRightKey) {
					display.setCurrent(this.menuScreen);
				} else if (key == SoftKeys.softLeftKey || action == Canvas.FIRE) {
					phraseBookMenu.openTopic(phraseBookMenu.getTopicIndex());
				}
			} else {
				if (key == SoftKeys.softRightKey) {
					phraseBookMenu.openTopic(-1);
				} else if (key == SoftKeys.softLeftKey || action == Canvas.FIRE) {
			 		loadingScreen.caption = "";
			 		loadingScreen.setRightLabel("");
			 		display.setCurrent(loadingScreen);
			 		state = 5;
			 		workerThread = new Thread(this);
			 		workerThread.start();
				}
			}
		} else if (screen == phraseDetailScreen) {
			if (key == SoftKeys.softRightKey) {
				display.setCurrent(phraseBookMenu);
			}
		} else if (screen == foodListScreen) {
			if (key == SoftKeys.softRightKey) {
				display.setCurrent(menuScreen);
		 	} else if (key == SoftKeys.softLeftKey || action == Canvas.FIRE || key == Canvas.KEY_NUM5) {
				state = 8;
				workerThread = new Thread(this);
				workerThread.start();
		 	}
		} else if (screen == foodDetailScreen) {
			if (key == SoftKeys.softRightKey) {
				display.setCurrent(foodListScreen);
			}
		} else if (screen == loadingScreen) {
			// Cancel only changes the display for the gallery, image and map loads, the only
			// states whose label is Cancel; the worker keeps running but run then does not switch
			// screens.
			if (key == SoftKeys.softRightKey) {
				cancelled = true;
				if (state == 3)
					display.setCurrent(gallery);
				else if (state == 2)
					display.setCurrent(menuScreen);
				else if (state == 6)
					display.setCurrent(sightScreen);
			}
		}
	}

	public void startApp() {
		// the host makes the MIDlet current just before startApp, so its
		// properties and resources can be read from here on
		if (this.workerThread == null) {
			this.workerThread = new Thread(this);
			this.workerThread.start();
		}
	}

	public void pauseApp() {
	}
	
	public final void exitApp() {
		// Stops the repaint thread, then tells the platform the MIDlet has ended.
		destroyApp(false);
		notifyDestroyed();
	}
	
	public synchronized void destroyApp(boolean unconditional) {
		// Sets the repaint thread's stop flag; the MIDlet's own screens are left alone.
		repaintThread.stopped = true;
	}
}

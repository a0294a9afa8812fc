package com.callator.base.inf;

import com.callator.base.inf.parse.ICommandEngine;
import com.callator.base.inf.recognise.IRecogniseSystem;

/**
 * The services one voice screen shares with its widgets and commands: speech output, the
 * recogniser, the widget container, the widget controller and the command engine.
 */
public class BasicServiceUnion implements ITTSSensitive, IRecogniseSensitive,
		IViewContainerSensitive, IWidgetSensitive, ICommandEngineSensitive {

	private ITTSController mTTSController;
	private IRecogniseSystem mRecogniseSystem;
	private IViewContainer mViewContainer;
	private IWidgetControllor mWidgetController;
	private ICommandEngine mCommandEngine;

	public BasicServiceUnion() {
	}

	@Override
	public void setTTSController(ITTSController controller) {
		mTTSController = controller;
	}

	@Override
	public ITTSController getTTSController() {
		return mTTSController;
	}

	@Override
	public void setRecogniseSystem(IRecogniseSystem recognise) {
		mRecogniseSystem = recognise;
	}

	@Override
	public IRecogniseSystem getRecogniseSystem() {
		return mRecogniseSystem;
	}

	@Override
	public void setViewContainer(IViewContainer viewContainer) {
		mViewContainer = viewContainer;
	}

	@Override
	public IViewContainer getViewContainer() {
		return mViewContainer;
	}

	@Override
	public void setWidgetController(IWidgetControllor widgetController) {
		mWidgetController = widgetController;
	}

	@Override
	public IWidgetControllor getWidgetController() {
		return mWidgetController;
	}

	@Override
	public void setCommandEngine(ICommandEngine commandEngine) {
		mCommandEngine = commandEngine;
	}

	@Override
	public ICommandEngine getCommandEngine() {
		return mCommandEngine;
	}
}

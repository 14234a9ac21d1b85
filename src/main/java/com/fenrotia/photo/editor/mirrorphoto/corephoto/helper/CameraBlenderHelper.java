/*
 * Extends the camera screen with a blender stage. It builds nine camera-mode blenders, restores
 * the saved blender and half-effect choice, and adds a button that lists the blenders. Choosing a
 * blender saves its index and then hands on to the base class. updateOperations puts the blender
 * into the array sent to the surface, and its place there depends on halfEffect.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.BlenderCameraGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.B1;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderHRect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderLuRd;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderRC2;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderRR2;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderRepeatLR2;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderRepeatUD2;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderUlDr;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderVRect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.IBlender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraBlenderHelper extends CameraBaseHelper {
	/**
	 * Differs from the base types 1 and 2, so the base onOperationClick matches neither case and
	 * only moves the selection.
	 */
	private static final int OP_TYPE_BLENDER = 101;
	
	private List blenders;
	private IOperation curBlender;
	
	public CameraBlenderHelper( CameraBaseActivity activity ) {
		super( activity );
		
		blenders = loadBlenders();
		// The stored value is a list index that defaults to 1. An index past the end falls back to
		// 3, which is the BlenderRepeatLR2 entry.
		int id = CfManager.getInstantce().getPrefValue( "PREF_BLENDER_ID", 1 );
		if( id >= blenders.size() ){
			id = 3;
		}
		curBlender = (IOperation)blenders.get( id );
		
		// Half effects are on for this screen, which also makes the base show the effect panel as
		// a list.
		enableHalfEffect = true;
		halfEffect = CfManager.getInstantce().getPrefValue( "PREF_BLENDER_EFFECT_HALF", true );
	}

	private List loadBlenders() {
		// Saved blender ids are positions in this list, so changing the order changes what a
		// stored id selects.
		List blenders = new ArrayList();
	
		blenders.add( new B1() );
		blenders.add( new BlenderHRect() );
		blenders.add( new BlenderVRect() );
		blenders.add( new BlenderRepeatLR2() );
		blenders.add( new BlenderRepeatUD2() );
		blenders.add( new BlenderLuRd() );
		blenders.add( new BlenderUlDr() );
		blenders.add( new BlenderRR2() );
		blenders.add( new BlenderRC2() );
		
		// Every blender is switched to camera mode before use.
		Iterator it = blenders.iterator();
		
		while( it.hasNext() ){
			((IBlender)it.next()).setCamera( true );
		}
		
		return blenders;
	}
	
	@Override
	protected void createSurfaceView() {
		mSurfaceView = new BlenderCameraGLSV( activity, this );
	}

	@Override
	public void onBtnClick( int viewId ) {
		if( viewId == R.id.camera_r1_btn ){
			dismissViewModal( new AnimatorListenerAdapter() {

							@Override
							public void onAnimationEnd( Animator animation ) {
								// Shows the blenders as a list under type 101.
								curOpIndex = blenders.indexOf( curBlender );
								curOps = blenders;
								showOperationList( OP_TYPE_BLENDER );
							}
						} );
		} else {
			super.onBtnClick( viewId );
		}
	}
	
	@Override
	protected void onHalfEffectChange( boolean showHalfEffect ) {
		halfEffect = showHalfEffect;
		CfManager.getInstantce().setPrefValue( "PREF_BLENDER_EFFECT_HALF", halfEffect );
		
		updateOperations();
	}
	
	@Override
	protected void onOperationClick( int opIndex ) {
		IOperation item = (IOperation)curOps.get( opIndex );
		
		if( curOpType == OP_TYPE_BLENDER ){
			curBlender = item;
			CfManager.getInstantce().setPrefValue( "PREF_BLENDER_ID", opIndex );
		} 
		
		super.onOperationClick( opIndex );
	}
	
	/**
	 * The blender gets the current half-effect flag before the array is built. With halfEffect on,
	 * the effect runs before the blender; otherwise it runs after it. The frame comes last either
	 * way.
	 */
	@Override
	public void updateOperations() {
		((IBlender)curBlender).setHalfEffect( halfEffect );
		
		if( halfEffect ){
			mSurfaceView.setOperation( new IOperation[]{curEffect, curBlender, curFrame} );
		} else {
			mSurfaceView.setOperation( new IOperation[]{curBlender, curEffect, curFrame} );
		}
	}
}

/*
 * Lets a Spinner show Labeled values by their localized label while code reads and sets the
 * underlying values. buildAdapter wraps each value in a LabelWrapper whose toString the
 * ArrayAdapter displays. getSelected and setSelected unwrap items again, and unwrapItem passes
 * through items that are not wrapped.
 */
package de.meldalio.mail.thirdparty.util;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import de.meldalio.mail.util.Labeled;

/**
 * Spinner helpers that wrap Labeled values so the adapter displays their localized labels.
 */
public final class SpinnerUtils
{
	@SuppressWarnings( { "unchecked", "rawtypes" } )
	public static <T extends Labeled> ArrayAdapter<?> buildAdapter( Context context, int spinnerItemLayout, T[] values )
	{
		final LabelWrapper[] wrappers = new LabelWrapper[ values.length ];
		for ( int i = 0; i < values.length; i++ )
		{
			wrappers[ i ] = new LabelWrapper<T>( context, values[ i ] );
		}
		return new ArrayAdapter<LabelWrapper>( context, spinnerItemLayout, wrappers );
	}
	
	/**
	 * Casts the unwrapped selection: a value of another type throws ClassCastException, and no
	 * selection gives null.
	 */
	public static <T> T getSelected( Spinner spinner, Class<T> valueType )
	{
		final Object item = spinner.getSelectedItem();
		return valueType.cast( unwrapItem( item ) );
	}
	
	/**
	 * Scans items in order and selects the first whose unwrapped value equals the given one; with
	 * no match the current selection stays.
	 */
	public static <T> void setSelected( Spinner spinner, T value )
	{
		final SpinnerAdapter adapter = spinner.getAdapter();
		for ( int i = 0; i < adapter.getCount(); i++ )
		{
			final Object option = adapter.getItem( i );
			if ( unwrapItem( option ).equals( value ) )
			{
				spinner.setSelection( i );
				break;
			}
		}
	}
	
	public static Object unwrapItem( Object item )
	{
		return ( LabelWrapper.class.isInstance( item ) ) ? ( (LabelWrapper) item ).getItem() : item;
	}
	
	public static final class LabelWrapper<T extends Labeled>
	{
		/**
		 * Kept so toString can resolve the label resource each time the adapter renders the item.
		 */
		public final Context context;
		
		public final T item;
		
		public LabelWrapper( Context context, T item )
		{
			this.context = context;
			this.item = item;
		}
		
		public T getItem()
		{
			return item;
		}
		
		@Override
		public String toString()
		{
			return context.getString( item.getLabelId() );
		}
	}
}

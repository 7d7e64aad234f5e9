/*
 * Moves the tabbed picker's shared currentDir up one folder, reloads the fragment's list and
 * restores its saved scroll offset; at "/" it does nothing.
 */
package paul.arian.fileselector;

import android.view.View;

class ParentDirClickListener implements View.OnClickListener
{
	final SdcardFileFragment fragment;

	ParentDirClickListener(SdcardFileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{

		try
		{
			// Unlike back navigation, this stops only at "/", not at rootPath.
			if (!FileSelectionActivityTabbed.currentDir.getAbsolutePath()
					.equalsIgnoreCase("/"))
			{
				FileSelectionActivityTabbed.currentDir = FileSelectionActivityTabbed.currentDir
						.getParentFile();
				fragment.loadFiles();
				fragment.listView.setSelectionFromTop(
						fragment.savedFirstVisible, fragment.savedTop);
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
}

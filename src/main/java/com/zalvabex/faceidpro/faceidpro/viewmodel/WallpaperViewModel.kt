/*
 * Declares a subclass of BaseViewModel with no members of its own.
 */
package com.zalvabex.faceidpro.faceidpro.viewmodel

import com.zalvabex.faceidpro.base.BaseViewModel

class WallpaperViewModel : BaseViewModel()

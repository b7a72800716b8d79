package kr.co.welrirex.playercore;

// 앱 object의 상태를 나타냄
class AppObjectInfo {
	public int x;
	public int y;
	public int width;
	public int height;

	// 앱 object가 clip되었는지 여부. true이면 clip rect를 반영한다.
	public boolean clip;

	// 앱 object의 clip 영역
	public int clipX;
	public int clipY;
	public int clipWidth;
	public int clipHeight;

	// 앱 object의 opacity. 최저 0.0에서 최대 1.0 까지
	public float opacity;

    // 앱 object의 visible
    public boolean visible;

	/**
	 * Builds a new instance field by field instead of calling super.clone(), so the class need not
	 * implement Cloneable. Any new field must be copied here and compared in equals.
	 */
	@Override
	public AppObjectInfo clone()
	{
		AppObjectInfo ret = new AppObjectInfo();

		ret.x = this.x;
		ret.y = this.y;
		ret.width = this.width;
		ret.height = this.height;
		ret.clip = this.clip;
		ret.clipX = this.clipX;
		ret.clipY = this.clipY;
		ret.clipWidth = this.clipWidth;
		ret.clipHeight = this.clipHeight;
		ret.opacity = this.opacity;
        ret.visible = this.visible;
		
		return ret;
	}

	/**
	 * Static, so it does not override Object.equals. Opacity must match as an exact float. Both
	 * arguments must be non-null.
	 */
	static public boolean equals( AppObjectInfo lhs, AppObjectInfo rhs ) {
        if ( lhs.x==rhs.x && lhs.y==rhs.y && lhs.width==rhs.width && lhs.height==rhs.height && lhs.clip==rhs.clip
             && lhs.clipX==rhs.clipX && lhs.clipY==rhs.clipY && lhs.clipWidth==rhs.clipWidth && lhs.clipHeight==rhs.clipHeight
             && lhs.opacity==rhs.opacity && lhs.visible==rhs.visible )
            return true;
        return false;
	}
}

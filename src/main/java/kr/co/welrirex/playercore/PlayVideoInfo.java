package kr.co.welrirex.playercore;

// 재생정보
class PlayVideoInfo
{
	public static final int ModeNone = 0;

	//한정된 재생 영역에서의 재생
	public static final int ModeRegion = 1;

	//전체화면
	public static final int ModeFullscreen = 2;

	//플레이어 정지처리
	public static final int ModeStop = 3;

	public int mode = ModeNone;
	public int x = 0;
	public int y = 0;
	public int width = 0;
	public int height = 0;
	public String path;	

	//플레이어 컨트롤러뷰 사용 여부
	public boolean showControls = false;
	//서버url을 이용한 재생 여부
	public boolean isUrl = false; //params로 넘어오는 값을 완전한 경로로 만들기 위해 사용됨

	//플레이어 정보 아이디값
	public int id;

	/**
	 * For example, x 10 and width 100 give 110.
	 */
	public int right()
	{
		return x + width;
	}

	public int bottom()
	{
		return y + height;
	}

	/**
	 * URLs are returned unchanged; other paths are joined to contentDir with one slash. For
	 * example, "movies" and "a.mp4" give "movies/a.mp4".
	 */
	public String getFullPath(String contentDir)
	{
		if (isUrl)
		{
			return path;
		}
		else
		{
			return contentDir + "/" + path;
		}
	}

	// rhs의 값을 복사한다
	public void set(PlayVideoInfo rhs)
	{
		mode = rhs.mode;
		x = rhs.x;
		y = rhs.y;
		width = rhs.width;
		height = rhs.height;
		path = rhs.path;
		showControls = rhs.showControls;
		isUrl = rhs.isUrl;
		id = rhs.id;
	}

	/**
	 * Only position and size are compared; mode, path, id and flags are ignored.
	 */
	public boolean isSameRegion(PlayVideoInfo rhs)
	{
		if (x == rhs.x && y == rhs.y && width == rhs.width && height == rhs.height)
			return true;
		else
			return false;
	}
};

package kr.co.welrirex.playercore;

/**
 * One create or destroy request read from native code. For TypeUninit only type and id carry
 * meaning.
 */
class AppObjectOperation {

	// AppObjectOperation의 타입
	// TypeInit: app object를 생성
	// TypeUninit: app object를 파괴
	public static final int TypeUninit = 0;
	public static final int TypeInit = 1;

	public int type;

	// AppObject의 id
	public long id;

	// App object의 상태. TypeInit일때만 유효하다.
	public int x;
	public int y;
	public int width;
	public int height;
	public float opacity;
    public boolean visible;

	// App object의 종류. TypeInit일때만 유효하다.
	public static final int AppImage = 0;
	public static final int AppWebContent = 1;
	public int appObjectType;

	// App object의 데이터. TypeInit일때만 유효하다.
	public String stringData;

	// App object의 데이터가 URL인지 문자열인지 구분한다.
	public static final int ModeUrl = 0;
	public static final int ModeHtml = 1;
	public int mode;
}

/*
 * Holds six String values, each behind a getter and setter pair that stores and returns the
 * reference unchanged, with nothing parsed or checked.
 */
package com.alrira.bo;

public class GameReportBO
{

	private String	gameId;
	private String	gameName;
	/**
	 * Points are text, so any sum or comparison needs the caller to parse them, and null or
	 * non-numeric values pass through unchecked.
	 */
	private String	gamePoints;
	private String	gameDescription;
	private String	defaultPoints;
	private String	tag;

	public String getGameId()
	{
		return gameId;
	}

	public void setGameId(String gameId)
	{
		this.gameId = gameId;
	}

	public String getGameName()
	{
		return gameName;
	}

	public void setGameName(String gameName)
	{
		this.gameName = gameName;
	}

	public String getGamePoints()
	{
		return gamePoints;
	}

	public void setGamePoints(String gamePoints)
	{
		this.gamePoints = gamePoints;
	}

	public String getGameDescription()
	{
		return gameDescription;
	}

	public void setGameDescription(String gameDescription)
	{
		this.gameDescription = gameDescription;
	}

	public String getDefaultPoints()
	{
		return defaultPoints;
	}

	public void setDefaultPoints(String defaultPoints)
	{
		this.defaultPoints = defaultPoints;
	}

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

}

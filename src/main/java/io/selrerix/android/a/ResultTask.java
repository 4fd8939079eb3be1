/*
 * Runs one computation when run executes and stores its output. The synchronized getter lets
 * another thread read it, and it returns null until run has completed without an exception.
 */
package io.selrerix.android.a;

/**
 * 在线程中根据输入计算结果并保存，异常时结果保持为空
 */
final class ResultTask implements Runnable
{
	private String result;
	private String input;
	
	public ResultTask(String strInput)
	{
		this.input=strInput;
	}
	
		private synchronized void setResult(String strResult)
		{
		this.result =strResult;
		}
		public final synchronized String getResult()
		 {
		return this.result;
		}
	@Override
	public final void run()
	{
	    try
	    {
	    setResult(Util.getResult(this.input));
	    }
	    catch (Exception localException)
	    {
	    }
	}
		
	 
}
